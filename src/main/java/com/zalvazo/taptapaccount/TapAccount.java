/*
 * Connects Unity to the TapTap login SDK and anti-addiction UI kit. initSDK stores the activity
 * and client ID in static fields and must run before login. taptapLoginOnly registers a result
 * callback and starts login. On success it notifies the "TapLogin" GameObject, then initialises
 * the anti-addiction kit with the same client ID and starts it with the player's open ID.
 * taptapLogoutOnly logs out of both SDKs.
 */
package com.zalvazo.taptapaccount;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class TapAccount
{
    /**
     * Name of the Unity GameObject that receives LoginSuccess; also used as the log tag.
     */
    public static String sLoginObject = "TapLogin";
    public static Activity mUnityActivity;
    public static String sClinetID;

    public static void initSDK(Activity activity,String clientId)
    {
        mUnityActivity = activity;
        sClinetID = clientId;
        // TapTap 登录 SDK 初始化
        TapLoginHelper.init(mUnityActivity, sClinetID, new LoginSdkConfig(true,true,RegionType.CN));
    }

    public static void taptapLogoutOnly()
    {
        TapLoginHelper.logout();
        AntiAddictionUIKit.logout();
    }
    public static void taptapLoginOnly()
    {
        // A new callback is registered on each call, just before login starts.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken)
            {
                // Unity is told about the success, with an empty parameter, before anti-addiction
                // starts; the open ID is read from the current profile.
                SendMessageToUnity(sLoginObject, "LoginSuccess", "");
                taptapAntiAddictionInit(TapLoginHelper.getCurrentProfile().getOpenid());
            }
            @Override
            public void onLoginError(AccountGlobalError accountGlobalError)
            {
                Log.d(sLoginObject, accountGlobalError.toString());
            }
            @Override
            public void onLoginCancel() {
            }
        });
        TapLoginHelper.startTapLogin(mUnityActivity, "public_profile");
    }
    public static void taptapLoginStatusOnly()
    {
        TapLoginHelper.getCurrentAccessToken();
    }

    private static void taptapAntiAddictionInit(String openid)
    {
        AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
                .showSwitchAccount(false)
                .enablePaymentLimit(false)
                .enableOnLineTimeLimit(false)
                .build();
        // Only code 9002 acts, by finishing the activity; the other listed codes are only logged,
        // and unlisted codes are ignored.
        AntiAddictionUIKit.init(mUnityActivity, sClinetID, config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> extra) {
                // Antiaddiction sdk callback code
                switch (code) {
                    case 1001:
                        //切换账号回调
                        Log.d(sLoginObject ,"防沉迷实名认证过程中点击了切换账号按钮");
                        break;
                    case 500:
                        //登陆成功回调
                        Log.d(sLoginObject ,"防沉迷登陆成功");
                        break;
                    case 1000:
                        //登出回调
                        Log.d(sLoginObject ,"防沉迷的登出");
                        break;
                    case 9002:
                        //关闭实名窗，结束游戏
                        Log.d(sLoginObject ,"防沉迷实名认证过程中点击了关闭实名窗");
                        mUnityActivity.finish();
                        break;
                    case 1095:
                        //未成年允许游戏弹窗
                        Log.d(sLoginObject ,"防沉迷未成年允许游戏弹窗");
                        break;
                    case 1030:
                        //玩家未成年无法进行游戏
                        Log.d(sLoginObject ,"防沉迷未成年玩家无法进行游戏");
                        break;
                }
            }
        });
        // Startup is called right after init, with the same activity and the open ID from login.
        taptapAntiAddictionTapLogin(openid);
    }

    private static void taptapAntiAddictionTapLogin(String openid){
        // Startup runs only for a non-empty open ID; otherwise a log line is all that happens.
        if(openid!="" && openid.length()>0){
            AntiAddictionUIKit.startup(mUnityActivity, true, openid);
        }
        else{
            Log.d(sLoginObject ,"Id为空");
        }
    }

    /**
     * Any exception from UnitySendMessage is dropped without logging, so a failed send is silent.
     */
    public static void SendMessageToUnity(String name,String method ,String parameter)
    {
        try
        {
            UnityPlayer.UnitySendMessage(name,method,parameter);
        } catch(Exception e) {
        }
    }
}
