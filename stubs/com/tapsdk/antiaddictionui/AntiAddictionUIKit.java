// Stand-in for the TapTap anti-addiction SDK: no TapTap service and no real-name check here.
// startup answers 500 (logged in), logout answers 1000; every call is logged.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

public class AntiAddictionUIKit {
    private static final String TAG = "TapAntiAddiction";
    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback cb) {
        callback = cb;
        // The switches in config change nothing here: every call gets the same fixed answer, even
        // with time or payment limits on.
        Log.i(TAG, "init clientId=" + clientId + " " + config);
    }

    public static void startup(Activity activity, boolean useTapLogin, String userIdentifier) {
        Log.i(TAG, "startup useTapLogin=" + useTapLogin + " user=" + userIdentifier);
        answer(500);
    }

    public static void logout() {
        Log.i(TAG, "logout");
        answer(1000);
    }

    private static void answer(final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback != null) callback.onCallback(code, new HashMap<String, Object>());
            }
        });
    }
}
