// Stand-in for the TapTap login SDK: no TapTap service here. A login succeeds once init had a non-empty
// client id, with a new random openid kept until logout; otherwise it reports an error.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class TapLoginHelper {
    private static final String TAG = "TapSDK";
    private static String clientId;
    private static TapLoginResultCallback callback;
    private static Profile profile;
    private static AccessToken token;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);
        void onLoginError(AccountGlobalError error);
        void onLoginCancel();
    }

    public static void init(Context context, String clientId, LoginSdkConfig config) {
        TapLoginHelper.clientId = clientId;
        Log.i(TAG, "init clientId=" + clientId + " " + config);
    }

    public static void registerLoginCallback(TapLoginResultCallback cb) {
        callback = cb;
        Log.i(TAG, "registerLoginCallback");
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        Log.i(TAG, "startTapLogin " + Arrays.toString(permissions));
        // No page opens and nothing waits for the player, so onLoginCancel is never called in this
        // stub, unlike the TapTap SDK, where backing out of the login page reports a cancel.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (clientId == null || clientId.isEmpty()) {
                    if (callback != null) callback.onLoginError(new AccountGlobalError("no client id, init first"));
                    return;
                }
                profile = new Profile(UUID.randomUUID().toString());
                token = new AccessToken(UUID.randomUUID().toString());
                if (callback != null) callback.onLoginSuccess(token);
            }
        });
    }

    public static Profile getCurrentProfile() {
        return profile;
    }

    public static AccessToken getCurrentAccessToken() {
        Log.i(TAG, "getCurrentAccessToken " + token);
        return token;
    }

    public static void logout() {
        Log.i(TAG, "logout " + (profile == null ? "(not logged in)" : profile.getOpenid()));
        profile = null;
        token = null;
    }
}
