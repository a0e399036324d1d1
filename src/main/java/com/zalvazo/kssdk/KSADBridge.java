/*
 * Connects Unity to the KsAdSDK ad SDK, where callers initialise the SDK and then load reward,
 * interstitial, full-screen or splash ads by a numeric placement ID passed as a string. Each load
 * callback keeps the first returned ad in a static field and at once calls the matching show
 * method, so a load request also shows the ad. Ad events go back to Unity through
 * UnitySendMessage, sent to a fixed game object name per ad type with method names such as LoadOk,
 * LoadFail, OnShow, OnClick, OnClose, OnComplete and OnSkip. All state is static and shared, and
 * the show paths use the activity and splash container that bind sets, so bind has to have run
 * first.
 */
package com.zalvazo.kssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class KSADBridge {
    /**
     * Set only inside the task that bind posts to the main thread, so it stays null until that
     * task runs; every show method and every toast uses it.
     */
    private static Activity currentActivity = null;

    /**
     * Created by bind at full screen size over the activity content; the splash callbacks switch
     * it between VISIBLE and GONE.
     */
    private static ViewGroup mSplashAdContainer; // 开屏广告渲染容器
    /**
     * Bound to the main looper so that SDK init, view work and Toasts run on the UI thread
     * whatever thread calls into this class.
     */
    private static Handler MainHandler = new Handler(Looper.getMainLooper());

    private static KsRewardVideoAd mRewardVideoAd; // 激励视频广告对象
    /**
     * Like the other cached flags, set to true on a successful load and back to false on a load
     * error or when the show method finds no usable ad.
     */
    private static boolean sVideoHasCached = false; // 标记广告是否已经加载缓存

    private static KsInterstitialAd mKsInterstitialAd; // 插屏广告对象
    private static boolean sInterHasCached = false; // 标记广告是否已经加载缓存

    private static KsFullScreenVideoAd mFullScreenVideoAd; // 全屏视频广告对象
    private static boolean sFullScreenHasCached = false; // 标记广告是否已经加载缓存

    private static boolean sSplashHasCached = false; // 标记广告是否已经加载缓存

    /**
     * Also passed to the SDK's debug option during init, so it only affects the SDK if enableDebug
     * is called before bind.
     */
    private static boolean showDebug = false; // 是否展示日志Log
    private static boolean showToast = false; // 是否浮层显示

    /**
     * Set synchronously before the init task is posted, so a second bind call is ignored even if
     * the first init has not run yet; nothing here resets it.
     */
    private static boolean hasInit = false;

    /**
     * Holds the last loaded splash ad; the splash click and show-error callbacks set it back to
     * null.
     */
    public static KsSplashScreenAd ksSplashScreenAd; // 开屏广告对象
    /**
     * Unity game object names that receive messages, one per ad type, so each ad type's events
     * reach their own manager object.
     */
    private static final String KSAD_SPLASH_ADMGR = "KSADSplashADMgr";
    private static final String KSAD_INTERSTITIAL_ADMGR = "KSADInterstitialADMgr";
    private static final String KSAD_VIDEO_ADMGR = "KSADRewardADMgr";
    private static final String KSAD_FULL_ADMGR = "KSADFullScreenADMgr";


    /**
     * Both flags are read each time showToast runs, so a change takes effect on the next message.
     */
    public static void enableDebug(boolean isEnable, boolean isShowToast) {
        showDebug = isEnable;
        showToast = isShowToast;
    }

    /**
     * Does nothing when called with a null activity or after a first successful call; the work
     * itself is deferred to the main thread, so currentActivity and the splash container are still
     * null straight after this returns.
     */
    public static void bind(final Activity activity, final String appID) {
        if (!hasInit) {
            if (activity != null) {
                hasInit = true;
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentActivity = activity;
                        // The app ID goes into SdkConfig unchanged; the debug flag is taken from
                        // showDebug at the moment the task runs.
                        KsAdSDK.init(currentActivity.getApplicationContext(), new SdkConfig.Builder().appId(appID).showNotification(true)
                                .debug(showDebug).build());//appId 必填，必须是String类型

                        // The WRAP_CONTENT values are overwritten below by the screen's pixel
                        // size, e.g. a 1080 by 2340 display gives a container of exactly 1080 by
                        // 2340, centred.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                        params.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                        params.gravity = Gravity.CENTER;
                        mSplashAdContainer = new FrameLayout(currentActivity);
                        // addContentView places the container on top of the existing content, so a
                        // splash view added to it later covers the whole screen.
                        currentActivity.addContentView(mSplashAdContainer, params);
                    }
                });
            }
        }

    }


    /**
     * Clears the previous reward ad, builds a scene from the placement ID and starts an
     * asynchronous request; the result arrives through the listener below.
     */
    public static void LoadRewardAd(String posId) {
        mRewardVideoAd = null;
        // Long.parseLong throws NumberFormatException for an empty or non-numeric ID such as
        // "abc", before any request is made.
        long pid = Long.parseLong(posId);
        final KsScene scene = new KsScene.Builder(pid).build();//需要使用申请的广告位ID
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                sVideoHasCached = false;

                showToast(KSAD_VIDEO_ADMGR, "KS激励请求失败:" + i + "_" + s);

                // The code and text are joined with no separator, so code 5 with text "err" sends
                // "5err".
                SendMessageToUnity(KSAD_VIDEO_ADMGR, "LoadFail", i + s);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {

                // Only the first ad in the list is used; a null or empty list leaves the field
                // null and sends nothing to Unity.
                if (list != null && list.size() > 0) {
                    sVideoHasCached = true;
                    mRewardVideoAd = list.get(0);
                    showToast( KSAD_VIDEO_ADMGR, "KS激励请求成功");
                    SendMessageToUnity( KSAD_VIDEO_ADMGR, "LoadOk", "");
                    // Shows straight after loading, so LoadOk is always followed by a show
                    // attempt.
                    showRewardAd();
                }
            }
        });
    }

    /**
     * Same load-then-show pattern as LoadRewardAd, but for an interstitial, which is shown with
     * video sound enabled.
     */
    public static void LoadInterAd(String posId) {
        mKsInterstitialAd = null;

        long pid = Long.parseLong(posId);
        final KsScene scene = new KsScene.Builder(pid).build();//需要使用申请的广告位ID
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                sInterHasCached = false;
                showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告请求失败" + i + "_" + s);
                SendMessageToUnity( KSAD_INTERSTITIAL_ADMGR, "LoadFail", i + s);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                if (list != null && list.size() > 0) {
                    sInterHasCached = true;
                    mKsInterstitialAd = list.get(0);
                    showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告请求成功");
                    SendMessageToUnity( KSAD_INTERSTITIAL_ADMGR, "LoadOk", "");
                    KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(true)
                            .build();
                    showInterstitialAd(videoPlayConfig);
                }
            }

            @Override
            public void onRequestResult(int count) {
                // Only logs how many ads were filled; nothing is sent to Unity here.
                showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告请求填充个数 " + count);
            }

        });


    }

    /**
     * Same load-then-show pattern as LoadRewardAd, for a full-screen video ad.
     */
    public static void LoadFullScreen(String posId) {
        mFullScreenVideoAd = null;
        long pid = Long.parseLong(posId);
        final KsScene scene = new KsScene.Builder(pid).build();//需要使用申请的广告位ID
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                sFullScreenHasCached = false;
                showToast(KSAD_FULL_ADMGR, "KS全屏加载失败" + i + "_" + s);
                SendMessageToUnity( KSAD_FULL_ADMGR, "LoadFail", i + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                if (list != null && list.size() > 0) {
                    mFullScreenVideoAd = list.get(0);
                    sFullScreenHasCached = true;
                    showToast( KSAD_FULL_ADMGR, "KS全屏加载成功");
                    SendMessageToUnity(KSAD_FULL_ADMGR, "LoadOk", "");

                    showFullScreenAd();
                }
            }

            @Override
            public void onRequestResult(int i) {

            }
        });
    }


    /**
     * Unlike the other loaders this is an instance method, so the caller needs an object of this
     * class. Its callbacks use mSplashAdContainer, so bind must have finished first, and it sends
     * no messages to Unity.
     */
    public void LoadSplashAd(String posId) {

        final KsScene scene = new KsScene.Builder(Long.parseLong(posId)).needShowMiniWindow(true).build();//需要使用申请的广告位ID
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                // GONE hides the container so it no longer covers the activity content after a
                // failed request.
                mSplashAdContainer.setVisibility(View.GONE);
                showToast( KSAD_SPLASH_ADMGR, "开屏广告请求失败" + i + s);
            }

            @Override
            public void onRequestResult(int i) {
                showToast( KSAD_SPLASH_ADMGR, "开屏广告广告填充" + i);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                mSplashAdContainer.setVisibility(View.VISIBLE);
                showToast( KSAD_SPLASH_ADMGR, "开始数据返回成功");

                // The ad is shown before it is stored in the static field; the click and
                // show-error callbacks in showSplash clear that field again.
                showSplash(ksSplashScreenAd);
                KSADBridge.ksSplashScreenAd = ksSplashScreenAd;
            }
        });
    }


    /**
     * Shows only when an ad is held and the SDK reports it as enabled; otherwise it resets the
     * cached flag and only logs.
     */
    public static void showRewardAd() {

        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {

            // The listener is set before showRewardVideoAd so that start, click and end events are
            // all forwarded to Unity.
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // 激励视频广告的点击事件回调
                    SendMessageToUnity( KSAD_VIDEO_ADMGR, "OnClick", "");
                }

                @Override
                public void onPageDismiss() {
                    // 激励视频广告关闭事件回调
                    SendMessageToUnity( KSAD_VIDEO_ADMGR, "OnClose", "");
                }

                @Override
                public void onVideoPlayError(int errorCode, int extra) {
                    // 激励视频广告播放异常回调
                    showToast(KSAD_VIDEO_ADMGR, "播放出错:" + errorCode + "-" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    // 激励视频广告播放结束回调
                    SendMessageToUnity( KSAD_VIDEO_ADMGR, "OnComplete", "");
                }

                @Override
                public void onVideoPlayStart() {
                    // 激励视频广告开始播放回调
                    SendMessageToUnity( KSAD_VIDEO_ADMGR, "OnShow", "");
                }

                @Override
                public void onRewardVerify() {
                    // 激励视频广告获得激励事件回调
                }
            });
            mRewardVideoAd.showRewardVideoAd(currentActivity, null);//请传入 activity
        } else {
            // Reached when the ad is null or no longer enabled.
            sVideoHasCached = false;
            showToast( KSAD_VIDEO_ADMGR,"暂⽆可⽤激励视频⼴告，请等待缓存加载或者重新刷新");
        }
    }


    /**
     * Checks only for null here, with no isAdEnable test as in the reward and full-screen paths.
     */
    public static void showInterstitialAd(final KsVideoPlayConfig config) {
        if (mKsInterstitialAd != null) {//请使用成功请求后获取到的广告对象
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告点击");
                    SendMessageToUnity( KSAD_INTERSTITIAL_ADMGR, "OnClick", "");

                }

                @Override
                public void onAdShow() {
                    showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告曝光");
                    SendMessageToUnity( KSAD_INTERSTITIAL_ADMGR, "OnShow", "");

                }

                // Both this and onPageDismiss send OnClose, so if the SDK fires both for one ad,
                // Unity receives OnClose twice.
                @Override
                public void onAdClosed() {
                    showToast( KSAD_INTERSTITIAL_ADMGR, "用户点击插屏关闭按钮");
                    SendMessageToUnity( KSAD_INTERSTITIAL_ADMGR, "OnClose", "");

                }

                @Override
                public void onPageDismiss() {
                    showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告关闭");
                    SendMessageToUnity( KSAD_INTERSTITIAL_ADMGR, "OnClose", "");

                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告播放出错" + code + "-" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告播放完成");
                    SendMessageToUnity( KSAD_INTERSTITIAL_ADMGR, "OnComplete", "");

                }

                // Only logs; Unity's OnShow for interstitials comes from onAdShow instead.
                @Override
                public void onVideoPlayStart() {
                    showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告播放开始");
                }

                @Override
                public void onSkippedAd() {
                    showToast( KSAD_INTERSTITIAL_ADMGR, "插屏广告播放跳过");
                    SendMessageToUnity( KSAD_INTERSTITIAL_ADMGR, "OnSkip", "");

                }
            });
            mKsInterstitialAd.showInterstitialAd(currentActivity, config);//请传入 activity
        } else {
            sInterHasCached = false;
            showToast( KSAD_INTERSTITIAL_ADMGR,"暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }

    }

    /**
     * Shows only when an ad is held and enabled, the same check as showRewardAd, forwarding click,
     * close, end, start and skip events to Unity.
     */
    public static void showFullScreenAd() {

        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {

            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    showToast( KSAD_FULL_ADMGR, "全屏视频广告点击");
                    SendMessageToUnity( KSAD_FULL_ADMGR, "OnClick", "");

                }

                @Override
                public void onPageDismiss() {
                    showToast( KSAD_FULL_ADMGR, "全屏视频广告关闭");
                    SendMessageToUnity( KSAD_FULL_ADMGR, "OnClose", "");

                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    showToast( KSAD_FULL_ADMGR, "全屏视频广告播放出错" + code + "-" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    showToast( KSAD_FULL_ADMGR, "全屏视频广告播放完成");
                    SendMessageToUnity( KSAD_FULL_ADMGR, "OnComplete", "");

                }

                @Override
                public void onVideoPlayStart() {
                    showToast( KSAD_FULL_ADMGR, "全屏视频广告播放开始");
                    SendMessageToUnity( KSAD_FULL_ADMGR, "OnShow", "");
                }

                @Override
                public void onSkippedVideo() {
                    showToast( KSAD_FULL_ADMGR, "全屏视频广告播放跳过");
                    SendMessageToUnity( KSAD_FULL_ADMGR, "OnSkip", "");

                }
            });
            mFullScreenVideoAd.showFullScreenVideoAd(currentActivity, null);//请传入 activity
        } else {
            sFullScreenHasCached = false;
            showToast( KSAD_FULL_ADMGR,"暂无可用全屏视频广告，请等待缓存加载或者重新刷新");
        }
    }


    /**
     * Builds the splash view with its listener, then puts it into the shared container; needs
     * currentActivity and mSplashAdContainer set by bind.
     */
    public static void showSplash(KsSplashScreenAd ksSplashScreenAd) {
        View view = ksSplashScreenAd.getView(currentActivity,
                new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        showToast( KSAD_SPLASH_ADMGR,"开屏广告点击");
                        KSADBridge.ksSplashScreenAd = null;
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        showToast( KSAD_SPLASH_ADMGR,"开屏广告显示错误 " + code + " - " + extra);
                        KSADBridge.ksSplashScreenAd = null;
                    }

                    // Only end and skip hide the container; click and show error clear the static
                    // ad field but leave the container's visibility as it is.
                    @Override
                    public void onAdShowEnd() {
                        showToast( KSAD_SPLASH_ADMGR,"开屏广告显示结束");
                        mSplashAdContainer.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAdShowStart() {
                        showToast( KSAD_SPLASH_ADMGR,"开屏广告显示开始");
                    }
                    @Override
                    public void onSkippedAd() {
                        showToast( KSAD_SPLASH_ADMGR,"用户跳过开屏广告");
                        mSplashAdContainer.setVisibility(View.GONE);
                    }
                });
        // If the activity is finishing, the view is created but never attached.
        if (!currentActivity.isFinishing()) {
            // Removing old children first means at most one splash view is in the container at a
            // time.
            mSplashAdContainer.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mSplashAdContainer.addView(view);
        }
    }


    /**
     * Logs under the tag given in where when debug is on, and shows a short Toast when toasts are
     * on and an activity is bound; the Toast is posted because callers may not be on the main
     * thread.
     */
    public static void showToast(final String where, final String message) {
        if (showDebug) {
            Log.i(where, message);
        }

       if(showToast && currentActivity!=null) {
           MainHandler.post(new Runnable() {
               @Override
               public void run() {
                   // The application context is used, with currentActivity read when the posted
                   // task runs rather than when it was queued.
                   Toast.makeText(currentActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
               }
           });
       }
    }

    /**
     * Any exception from UnitySendMessage is caught and only logged, so a failed message does not
     * break out of the SDK callback that sent it.
     */
    private static void SendMessageToUnity(String gameObject, String method, String message) {
        try {
            UnityPlayer.UnitySendMessage(gameObject, method, message);
        } catch (Exception ex) {
            Log.w("GLinkAd", "UnitySendMessage failed" + ex.getMessage());
        }
    }

}
