// Stand-in for the Pangle ad SDK's rewarded video: no video here. Show posts the whole play-through:
// onAdShow, onVideoComplete, onRewardVerify(true, slot's reward amount and name, 0, null), onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDownLoadBar(boolean show) {
        Log.i(TTAdSdk.TAG, "reward video setShowDownLoadBar " + show);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        Log.i(TTAdSdk.TAG, "reward video setDownloadListener (nothing downloads here)");
    }

    public void showRewardVideoAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "showRewardVideoAd " + slot.codeId);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, null);
                l.onAdClose();
            }
        });
    }
}
