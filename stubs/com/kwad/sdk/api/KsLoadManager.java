// Stand-in for the Kuaishou ad SDK's load manager: no ad network here. A posId <= 0 is an unknown
// placement (onError); any other posId gets onRequestResult(1) and one blank ad made for it.
// Showing an ad plays it straight through. All callbacks are posted to the main looper.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

public class KsLoadManager {
    private static final int ERROR_UNKNOWN_POS_ID = 40003;

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        load(scene, l::onError, l::onRequestResult,
                ad -> l.onRewardVideoAdLoad(Collections.singletonList(ad)));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
        load(scene, l::onError, l::onRequestResult,
                ad -> l.onInterstitialAdLoad(Collections.singletonList(ad)));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        load(scene, l::onError, l::onRequestResult,
                ad -> l.onFullScreenVideoAdLoad(Collections.singletonList(ad)));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        load(scene, l::onError, l::onRequestResult, l::onSplashScreenAdLoad);
    }

    private static void load(KsScene scene, BiConsumer<Integer, String> onError, IntConsumer onRequestResult,
            Consumer<BlankAd> onLoad) {
        post(() -> {
            if (scene.posId <= 0) {
                onError.accept(ERROR_UNKNOWN_POS_ID, "unknown posId " + scene.posId);
                return;
            }
            onRequestResult.accept(1);
            onLoad.accept(new BlankAd(scene.posId));
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // One blank ad for a posId; each load hands it out as the ad type asked for. The listener is
    // read when the posted playback runs, so it may be set after the show call.
    private static class BlankAd implements KsRewardVideoAd, KsInterstitialAd, KsFullScreenVideoAd,
            KsSplashScreenAd {
        private final long posId;
        private boolean shown;
        private RewardAdInteractionListener rewardListener;
        private AdInteractionListener interstitialListener;
        private FullScreenVideoAdInteractionListener fullScreenListener;

        BlankAd(long posId) {
            this.posId = posId;
        }

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        private void play(String kind, Runnable playback) {
            shown = true;
            Log.i(KsAdSDK.TAG, "play " + kind + " ad, posId " + posId);
            post(playback);
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            rewardListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            play("reward", () -> {
                RewardAdInteractionListener l = rewardListener;
                if (l != null) {
                    l.onVideoPlayStart();
                    l.onVideoPlayEnd();
                    l.onRewardVerify();
                    l.onPageDismiss();
                }
            });
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            interstitialListener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            play("interstitial", () -> {
                AdInteractionListener l = interstitialListener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoPlayStart();
                    l.onVideoPlayEnd();
                    l.onPageDismiss();
                }
            });
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            fullScreenListener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            play("full screen", () -> {
                FullScreenVideoAdInteractionListener l = fullScreenListener;
                if (l != null) {
                    l.onVideoPlayStart();
                    l.onVideoPlayEnd();
                    l.onPageDismiss();
                }
            });
        }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            View view = new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    post(listener::onAdShowStart);
                    new Handler(Looper.getMainLooper()).postDelayed(listener::onAdShowEnd, 5000);
                }
            };
            view.setBackgroundColor(Color.BLACK);
            view.setOnClickListener(v -> post(listener::onAdClicked));
            return view;
        }
    }
}
