// Stand-in for the Pangle ad SDK's entry point: no ad network here. init logs the config and makes
// the ad manager; getAdManager returns it (null before init).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {
    static final String TAG = "Pangle";
    private static TTAdManager sManager;

    public static void init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName);
        sManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    // every callback of the stand-in goes through the main looper
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
