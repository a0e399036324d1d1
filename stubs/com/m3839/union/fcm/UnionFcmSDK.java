// Stand-in for the 4399 anti-addiction SDK: no 4399 service here. initSDK answers 100 for a non-empty
// game id and 2005 (the game must close) for an empty one; the other calls are only logged.
package com.m3839.union.fcm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnionFcmSDK {
    private static final String TAG = "UnionFcm";
    private static UnionFcmListener listener;

    public static void initSDK(Activity activity, UnionFcmParam param, UnionFcmListener l) {
        listener = l;
        final String id = param.gameId;
        Log.i(TAG, "initSDK gameId=" + id + " contact=" + param.contact + " mode=" + param.mode
                + " orientation=" + param.orientation);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                boolean ok = id != null && !id.isEmpty();
                if (listener != null) {
                    listener.onFcm(ok ? 100 : 2005, ok ? "init ok" : "empty game id, the game must close");
                }
            }
        });
    }

    public static void getUser() {
        Log.i(TAG, "getUser");
    }

    public static void releaseSDK() {
        Log.i(TAG, "releaseSDK");
        listener = null;
    }

    public static void setDebug(boolean debug) {
        Log.i(TAG, "setDebug " + debug);
    }
}
