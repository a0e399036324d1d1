// Stand-in for the Pangle ad SDK's express (template) ad: no ad network here. render() posts
// onRenderSuccess with a blank View of the slot's express size (dp); a click on that View reports
// onAdClicked; the View reports onAdShow once when attached to a window (the banner), and
// showInteractionExpressAd shows it in a plain Dialog and reports onAdShow itself.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

public class TTNativeExpressAd {
    private final AdSlot slot;
    private final AdView view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new AdView(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (slot.expressWidth * density), (int) (slot.expressHeight * density)));
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        Log.i(TTAdSdk.TAG, "render " + slot.codeId);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "showInteractionExpressAd " + slot.codeId);
        view.shown = true;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
        reportShow();
    }

    public void destroy() {
        Log.i(TTAdSdk.TAG, "destroy " + slot.codeId);
        listener = null;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        Log.i(TTAdSdk.TAG, "express ad setDownloadListener (nothing downloads here)");
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        Log.i(TTAdSdk.TAG, "express ad setDislikeCallback");
    }

    public void setDislikeDialog(Dialog dialog) {
        Log.i(TTAdSdk.TAG, "express ad setDislikeDialog");
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Collections.<FilterWord>emptyList(), null);
    }

    private void reportShow() {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
            }
        });
    }

    // the ad's blank view: reports clicks, and its first attachment to a window as the show
    private class AdView extends View {
        boolean shown;

        AdView(Context context) {
            super(context);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    TTAdSdk.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdClicked(v, getInteractionType());
                            }
                        }
                    });
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!shown) {
                shown = true;
                reportShow();
            }
        }
    }
}
