/*
 * Sets up the UnionFcmSDK for a game ID and host activity, and reports each step through a shared
 * log and toast helper. init stores the activity in a static field that the SDK listener and every
 * posted toast read later, so init has to run before showToast can show anything. The listener
 * acts on the SDK's result code: one code fetches the user, another finishes the activity and
 * releases the SDK.
 */
package com.zalvazo.myapplication;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmSDK;

import java.util.regex.Pattern;

public class HYKBAntiAddiction
{
    /**
     * Set by init; read by the SDK callback and by each toast runnable.
     */
    private static Activity currentActivity;
    private static boolean showDebug = false;
    private static boolean showToast = false;
    private static Handler MainHandler=new Handler(Looper.getMainLooper());
    private static final Pattern pattern = Pattern.compile("[0-9]*");

    public static void init(String gameId,Activity context)
    {
        currentActivity = context;
        UnionFcmParam param = new UnionFcmParam.Builder()
                //客服邮箱
                .setContact("contact@example.com")
                //游戏ID
                .setGameId(gameId)
                //调用模式
                .setMode(0)
                //屏幕方向
                .setOrientation(1)
                .build();
        showToast("HYKBAntiAddiction", "初始化");
        UnionFcmSDK.initSDK(currentActivity, param, new UnionFcmListener() {
            @Override
            public void onFcm(int code, String msg) {
                // Code 100 calls getUser and code 2005 finishes the activity and releases the SDK.
                // Every code, these two included, is then shown with its message appended.
                if (code == 100) {
                    UnionFcmSDK.getUser();
                    showToast("HYKBAntiAddiction", "成功");
                } else if (2005 == code) {
                    currentActivity.finish();
                    UnionFcmSDK.releaseSDK();
                }
                showToast("HYKBAntiAddiction", code+msg);
            }
        });
        UnionFcmSDK.setDebug(true);
    }

    public static void showToast(String tag, String message)
    {
        if(showDebug)Log.i(tag,message);
        if(showToast)
        {
            // Posting to a main-looper handler makes the toast appear on the UI thread, whatever
            // thread calls showToast.
            MainHandler.post(new Runnable()
            {
                public void run()
                {
                   Toast.makeText(currentActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
