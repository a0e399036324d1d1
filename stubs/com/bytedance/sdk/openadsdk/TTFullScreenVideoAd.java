// Stand-in for the Pangle ad SDK's full-screen video: no video here. Show posts the whole
// play-through: onAdShow, onVideoComplete, onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDownLoadBar(boolean show) {
        Log.i(TTAdSdk.TAG, "full-screen video setShowDownLoadBar " + show);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        Log.i(TTAdSdk.TAG, "full-screen video setDownloadListener (nothing downloads here)");
    }

    public void showFullScreenVideoAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "showFullScreenVideoAd");
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                FullScreenVideoAdInteractionListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                l.onVideoComplete();
                l.onAdClose();
            }
        });
    }
}
