// Stand-in for the Pangle ad SDK's ad loader: no ad network here. A load posts one blank ad built from
// the slot (video ads: then the cached callback); an empty or null code id posts onError(-2, "empty code id").
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        Log.i(TTAdSdk.TAG, "loadRewardVideoAd " + slot.codeId);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(slot.codeId)) {
                    listener.onError(-2, "empty code id");
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        Log.i(TTAdSdk.TAG, "loadFullScreenVideoAd " + slot.codeId);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(slot.codeId)) {
                    listener.onError(-2, "empty code id");
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("loadInteractionExpressAd", slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("loadBannerExpressAd", slot, listener);
    }

    private void loadExpress(String what, final AdSlot slot, final NativeExpressAdListener listener) {
        Log.i(TTAdSdk.TAG, what + " " + slot.codeId);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(slot.codeId)) {
                    listener.onError(-2, "empty code id");
                    return;
                }
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
