/*
 * Keeps TTAdSdk behind a static once-only flag: init builds a TTAdConfig from the app id and name
 * and calls TTAdSdk.init on the first call only, so later calls with other ids are ignored. get
 * throws IllegalStateException until init has run, then returns the SDK's manager.
 */
package com.zalvazo.csjsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    private static boolean sInit = false;

    // 获取广告管理器，须先调用 init
    public static TTAdManager get() {
        if (!sInit) {
            throw new IllegalStateException("TTAdSdk is not init, please call TTAdManagerHolder.init first");
        }
        return TTAdSdk.getAdManager();
    }

    // 初始化穿山甲SDK，只初始化一次
    public static void init(Context context, String appId, String appName) {
        if (sInit) {
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .build();
        TTAdSdk.init(context, config);
        // Set only after TTAdSdk.init returns, so if that call throws, a later init tries again.
        sInit = true;
    }
}
