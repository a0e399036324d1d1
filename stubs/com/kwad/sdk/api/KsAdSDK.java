// Stand-in for the Kuaishou ad SDK's entry point: no ad network here. init only logs the app id;
// the load manager serves blank ads (see KsLoadManager).
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    static final String TAG = "KsAd";
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        Log.i(TAG, "init appId=" + sdkConfig.appId + " showNotification=" + sdkConfig.showNotification
                + " debug=" + sdkConfig.debug);
    }

    public static KsLoadManager getLoadManager() {
        if (config == null) {
            Log.w(TAG, "getLoadManager before init");
        }
        return LOAD_MANAGER;
    }
}
