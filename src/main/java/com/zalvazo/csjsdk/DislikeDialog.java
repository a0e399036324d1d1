/*
 * Builds the dislike dialog's view in code: a vertical list with one text row per filter word from
 * the DislikeInfo, then one extra row when the info carries a personalization prompt. Clicking a
 * word row passes that word to the OnDislikeItemClick listener and then dismisses the dialog;
 * clicking the prompt row passes the prompt to OnPersonalizationPromptClick and leaves the dialog
 * open. Both listeners are read at click time, so they can be set at any point before the user
 * taps.
 */
package com.zalvazo.csjsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

import java.util.List;

// 自定义dislike弹窗：列出不喜欢的原因，点击一项即回报并关闭
public class DislikeDialog extends Dialog {

    /**
     * May be null; onCreate then builds a layout with no rows at all.
     */
    private final DislikeInfo mDislikeInfo;
    private OnDislikeItemClick mOnDislikeItemClick;
    private OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        mDislikeInfo = dislikeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        // A null info and a null word list both lead to no word rows, so neither case throws.
        List<FilterWord> words = mDislikeInfo == null ? null : mDislikeInfo.getFilterWords();
        if (words != null) {
            // The loop variable is final so each click listener keeps its own word rather than the
            // last one.
            for (final FilterWord word : words) {
                TextView item = createItem(word.getName());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional, but dismiss still runs, so a word click always
                        // closes the dialog.
                        if (mOnDislikeItemClick != null) {
                            mOnDislikeItemClick.onItemClick(word);
                        }
                        dismiss();
                    }
                });
                layout.addView(item);
            }
        }

        // 个性化推荐说明
        final PersonalizationPrompt prompt = mDislikeInfo == null ? null : mDislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            TextView item = createItem("为什么看到此广告");
            // Unlike a word row, this click does not dismiss, so the dialog stays up after the
            // prompt is shown.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPersonalizationPromptClick != null) {
                        mOnPersonalizationPromptClick.onClick(prompt);
                    }
                }
            });
            layout.addView(item);
        }
        // Set even when no row was added, which gives an empty dialog rather than no content view.
        setContentView(layout);
    }

    private TextView createItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        // setPadding takes pixels, so the rows' spacing changes with screen density.
        item.setPadding(40, 30, 40, 30);
        return item;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        mOnPersonalizationPromptClick = onPersonalizationPromptClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt prompt);
    }
}
