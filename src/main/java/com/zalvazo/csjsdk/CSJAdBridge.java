/*
 * Connects Unity game code to the ad SDK on Android for five ad kinds: rewarded video, full-screen
 * video, a second full-screen video slot, express interstitial and express banner. bind must run
 * first, because it initializes the SDK on the main thread, adds the banner container to the
 * activity and creates the TTAdNative that every request goes through. Each load stores the SDK's
 * ad object in a static field, sets per-kind flags, and reports events to Unity through
 * SendMessageToUnity, using the tag strings as GameObject names. Status getters poll those fields
 * and flags, and show methods hand the stored ad to the UI thread. Interstitial and banner differ:
 * their load calls only record the code id, and the network request, render and display all happen
 * inside the show call.
 */
package com.zalvazo.csjsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * All state and methods are static, so the class acts as one process-wide bridge shared by every
 * caller; there is no instance to create or pass around.
 */
public class CSJAdBridge {

    /**
     * sIsDebug gates the Log.i call in showToast, and sIsShowToast gates the on-screen Toast; both
     * stay false until enableDebug is called.
     */
    private static boolean sIsDebug = false;
    private static boolean sIsShowToast = false;

    /**
     * Log tags. The five per-kind tags below are also passed to SendMessageToUnity as the target
     * GameObject name, so changing one changes which Unity object receives that kind's events.
     */
    private static String sTAG = "TT_AD_Bridge";
    private static String sRewardTAG = "CSJRewardADMgr";
    private static String sFullTAG = "CSJFullscreenADMgr";
    private static String sInteractionTAG = "CSJInterstitialADMgr";
    private static String sNewInteractionTAG = "CSJNewInterstitialADMgr";
    private static String sBannerTAG = "CSJBannerADMgr";
    /**
     * Bound to the main looper, so runnables posted here from bind and showToast run on the UI
     * thread whatever thread the caller is on.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only inside bind's posted runnable, so it is still null right after bind returns; show
     * methods treat null as not bound yet.
     */
    private static Activity sCurrentActivity = null;
    /**
     * Created in bind from the initialized manager; the load methods skip their request entirely
     * while it is null.
     */
    private static TTAdNative mTTAdNative = null;
    private static TTAdDislike mTTAdDislike;

    /**
     * Cached-finished flags: the video loaders reset theirs to false at request start, set it true
     * in the SDK's cached callback and reset it to false again in onAdShow. The interstitial and
     * banner flags are instead set true directly by loadInteraction and loadBanner.
     */
    private static boolean sCachedFinished = false;
    private static boolean sFullScreenCachedFinished = false;
    private static boolean sInteractionCachedFinished = false;
    private static boolean sNewInteractionCachedFinished = false;
    private static boolean sBannerCachedFinished = false;

    /**
     * Shared by the reward, full-screen and second full-screen download listeners, so the
     * downloading toast appears once per download until some listener's onIdle resets it.
     */
    private static boolean sHasShowDownloadActive = false;

    /**
     * Each field is set by its load callback. For the three video kinds the matching show method
     * clears it, so non-null means a loaded ad that has not been queued for display yet.
     */
    public static TTRewardVideoAd sTTRewardVideoAd = null;
    public static TTFullScreenVideoAd mTTFullVideoAd = null;
    public static TTNativeExpressAd mTTInterstitialAd = null;
    public static TTFullScreenVideoAd mTTNewInterstitialAd = null;
    public static FrameLayout mBannerContainer = null;
    public static TTNativeExpressAd mTTBannerAd = null;

    /**
     * Code ids recorded by loadInteraction and loadBanner and read later when showInteractionAd
     * and showBanner build their requests; empty until those loads run.
     */
    private static String mScene = "";
    private static String mBannerScene = "";

    /**
     * Stamped when an interstitial or banner ad arrives, so the render callbacks can log elapsed
     * milliseconds; both kinds write the same field, so the latest load wins.
     */
    private static long startTime = 0;

    /**
     * Only sets the two switches; it can be called before bind, and it affects every later
     * showToast call.
     */
    public static void enableDebug(boolean isDebug, boolean isShowToast) {
        sIsDebug = isDebug;
        sIsShowToast = isShowToast;
    }

    /**
     * Returns at once; the body runs later on the main thread. Inside it the order matters: init
     * must come before get(), and sCurrentActivity must be set before the container and TTAdNative
     * are created from it.
     */
    public static void bind(final Activity activity, final String appId, final String appName) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 初始化SDK
                TTAdManagerHolder.init(activity, appId, appName);
                // 申请必要权限
                TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
                // Stored here so show methods, dislike callbacks and toasts can later use this
                // activity for context and UI thread access.
                sCurrentActivity = activity;
                // Wrap-content container pinned to the top center and layered over the activity
                // content through addContentView; banner views are later swapped in and out of it.
                mBannerContainer = new FrameLayout(sCurrentActivity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                sCurrentActivity.addContentView(mBannerContainer, params);

                mTTAdNative = TTAdManagerHolder.get().createAdNative(sCurrentActivity);
                // Shows the SDK version string as a toast or log line, only when debug or toast
                // output is enabled.
                showToast(sTAG, TTAdManagerHolder.get().getSDKVersion());
            }
        });
    }

    /**
     * No network request happens here; the id is kept for showBanner, and the flag reads true at
     * once so hasBannerCachedFinished reports ready immediately.
     */
    public static void loadBanner(String scene) {
        mBannerScene = scene;
        sBannerCachedFinished = true;
    }

    /**
     * Requests a rewarded video. The result arrives through the listener callbacks below, not as a
     * return value, and progress reaches Unity as messages to the reward GameObject.
     */
    public static void loadAd(String scene, final int orientation, final String userID) {
        // Cleared first so hasCachedFinished reads false until this new request's video is cached.
        sCachedFinished = false;

        // Slot built from the caller's code id, orientation and user id; the reward name and
        // amount of 1 are fixed here and do not come from the caller.
        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId(scene)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1920, 1080)
                .setRewardName("衍生道具") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(userID)//用户id,必传参数
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();
        // Before bind has created the native loader this does nothing at all, and Unity gets
        // neither a success nor a failure message.
        if (mTTAdNative != null) {
            mTTAdNative.loadRewardVideoAd(mAdSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    // Builds the text sent to Unity: code 40001 with message "x" gives "40001|x",
                    // and a null message gives just "40001".
                    String error;
                    if (message == null) {
                        error = "" + code;
                    } else {
                        error = code +"|"+ message;
                    }
                    showToast(sRewardTAG, error);
                    // The reward kind is the only loader that forwards the error text to Unity;
                    // the other kinds send an empty string on failure.
                    SendMessageToUnity(sRewardTAG, "TTADLoadFail", error);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    showToast(sTAG, "视频素材加载完毕，此时播放，网络不好，可能卡顿");
                    // Unity hears of the load before the ad is stored on the next line; hasCached
                    // only turns true after that assignment.
                    SendMessageToUnity(sRewardTAG, "TTADLoadOk", "");
                    sTTRewardVideoAd = ad;
                    // Guards against a null ad from the SDK; in that case Unity has already been
                    // told the load succeeded but hasCached stays false.
                    if (sTTRewardVideoAd != null) {
                        // Enables the download bar and wires the playback and download listeners
                        // before showAd can hand this ad to the UI thread.
                        sTTRewardVideoAd.setShowDownLoadBar(true);
                        sTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                // Clears the cached flag as soon as the ad starts playing, so
                                // hasCachedFinished does not count an ad that is already on
                                // screen.
                                sCachedFinished = false;
                                showToast(sTAG, "视频播放...");
                                SendMessageToUnity(sRewardTAG, "TTADVideoShow", "");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                showToast(sTAG, "点击下载进度条");
                            }

                            @Override
                            public void onAdClose() {
                                showToast(sTAG, "视频关闭");
                                // Close, complete and skip are forwarded to Unity; bar clicks and
                                // playback errors produce only a toast or log line.
                                SendMessageToUnity(sRewardTAG, "TTADVideoClose", "");
                            }

                            @Override
                            public void onVideoComplete() {
                                showToast(sTAG, "视频播放完成");
                                SendMessageToUnity(sRewardTAG, "TTADVideoComplete", "");
                            }

                            @Override
                            public void onVideoError() {
                                showToast(sTAG, "视频播放错误");
                            }

                            /**
                             * 视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                             */
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                // Only toasts the result; no Unity message is sent here, so Unity
                                // learns of completion through the TTADVideoComplete message.
                                if(rewardVerify) {
                                    showToast(sTAG, "此次播放有奖励");
                                } else {
                                    showToast(sTAG, "此次播放没有奖励");
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                showToast(sTAG, "视频播放跳过");
                                SendMessageToUnity(sRewardTAG, "TTADVideoSkip", "");
                            }
                        });
                        // Download progress is reported only as toasts and never sent to Unity.
                        sTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                // Resets the shared once-only flag so the next active download can
                                // show its toast again.
                                sHasShowDownloadActive = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // onDownloadActive can repeat many times per download; the flag
                                // limits the toast to the first call.
                                if (!sHasShowDownloadActive) {
                                    sHasShowDownloadActive = true;
                                    showToast(sTAG, "下载中，点击下载区域暂停");
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                showToast(sTAG, "下载暂停，点击下载区域继续");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                showToast(sTAG, "下载失败，点击下载区域重新下载");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                showToast(sTAG, "下载完成，点击下载区域安装");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                showToast(sTAG, "安装完成，点击下载区域打开");
                            }
                        });
                    }
                }

                // Both cached overloads set the same flag, so whichever one the SDK invokes marks
                // the video as cached.
                @Override
                public void onRewardVideoCached() {
                    sCachedFinished = true;
                    showToast(sTAG, "视频已经缓存完");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    sCachedFinished = true;
                    showToast(sTAG, "视频已经缓存完");
                }
            });
        }
    }

    /**
     * Same flow as loadAd without reward name, amount or user id; results go to the full-screen
     * GameObject and the ad is stored in mTTFullVideoAd.
     */
    public static void loadFullScreenAd(String scene, final int orientation) {
        // Cleared first so hasFullScreenCachedFinished reads false until this request's video is
        // cached.
        sFullScreenCachedFinished = false;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(scene)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1920, 1080)
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();

        // No request and no Unity message when bind has not created the native loader yet.
        if (mTTAdNative != null) {
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    String error;
                    if (message == null) {
                        error = "" + code;
                    } else {
                        error = code +"|"+ message;
                    }
                    showToast(sTAG, error);
                    // Unity receives an empty message; the built error text only reaches the toast
                    // or log.
                    SendMessageToUnity(sFullTAG, "TTFullADLoadFail", "");
                }

                @Override
                public void onFullScreenVideoCached() {
                    sFullScreenCachedFinished = true;
                    showToast(sTAG, "TTFullADLoadCached");
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    sFullScreenCachedFinished = true;
                    showToast(sTAG, "TTFullADLoadCached");
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    showToast(sTAG, "TTFullADLoadOk");
                    SendMessageToUnity(sFullTAG, "TTFullADLoadOk", "");
                    // Replaces any earlier full-screen ad that was never shown;
                    // hasFullScreenCached becomes true from here.
                    mTTFullVideoAd = ad;
                    mTTFullVideoAd.setShowDownLoadBar(true);
                    mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // Cleared on show, so hasFullScreenCachedFinished turns false once the
                            // ad is on screen.
                            sFullScreenCachedFinished = false;
                            SendMessageToUnity(sFullTAG, "TTFullADVideoShow", "");
                            showToast(sTAG, "TTFullADVideoShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            showToast(sTAG, "TTFullADVideoClick");
                        }

                        @Override
                        public void onAdClose() {
                            SendMessageToUnity(sFullTAG, "TTFullADVideoClose", "");
                            showToast(sTAG, "TTFullADVideoClose");
                        }

                        @Override
                        public void onVideoComplete() {
                            SendMessageToUnity(sFullTAG, "TTFullADVideoComplete", "");
                            showToast(sTAG, "TTFullADVideoComplete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            SendMessageToUnity(sFullTAG, "TTFullADVideoSkip", "");
                            showToast(sTAG, "TTFullADVideoSkipped");
                        }
                    });
                    mTTFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            // Shares sHasShowDownloadActive with the other download listeners, so
                            // an onIdle here also re-enables their downloading toast.
                            sHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!sHasShowDownloadActive) {
                                sHasShowDownloadActive = true;
                                showToast(sTAG, "下载中，点击下载区域暂停");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast(sTAG, "下载暂停，点击下载区域继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast(sTAG, "下载失败，点击下载区域重新下载");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showToast(sTAG, "下载完成，点击下载区域安装");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showToast(sTAG, "安装完成，点击下载区域打开");
                        }
                    });
                }
            });
        }
    }

    /**
     * Records the code id only; the request happens in showInteractionAd. The flag is set true at
     * once, so hasInteractionFinished reads ready before any ad exists.
     */
    public static void loadInteraction(String scene) {
        sInteractionCachedFinished = true;
        mScene = scene;
    }

    /**
     * Uses the same full-screen video API as loadFullScreenAd but keeps its own field, flag and
     * GameObject, so both slots can hold a loaded ad at the same time.
     */
    public static void loadNewInteraction(String scene, final int orientation) {
        // Cleared first so hasNewInteractionCachedFinished reads false until this request's video
        // is cached.
        sNewInteractionCachedFinished = false;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(scene)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1920, 1080)
                .setOrientation(orientation)
                .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();

        // No request and no Unity message when bind has not created the native loader yet.
        if (mTTAdNative != null) {
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                @Override
                public void onError(int i, String s) {
                    String error;
                    if (s == null) {
                        error = "" + i;
                    } else {
                        error = i +"|"+ s;
                    }
                    showToast(sTAG, error);

                    // Unity receives an empty message; the built error text only reaches the toast
                    // or log.
                    SendMessageToUnity(sNewInteractionTAG, "TTNewInterADLoadFail", "");
                }

                @Override
                public void onFullScreenVideoCached() {
                    sNewInteractionCachedFinished = true;
                    showToast(sTAG, "TTNewInterADLoadCached");
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    sNewInteractionCachedFinished = true;
                    showToast(sTAG, "TTNewInterADLoadCached");
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullVideoAd) {
                    showToast(sTAG, "TTNewInterADLoadOk");
                    SendMessageToUnity(sNewInteractionTAG, "TTNewInterADLoadOk", "");
                    // Stored in its own field, separate from mTTFullVideoAd, so
                    // showNewInteractionAd and showFullScreenAd never show each other's ad.
                    mTTNewInterstitialAd = ttFullVideoAd;
                    mTTNewInterstitialAd.setShowDownLoadBar(true);
                    mTTNewInterstitialAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // Cleared on show, so the cached-finished flag for this slot turns
                            // false once the ad is on screen.
                            sNewInteractionCachedFinished = false;
                            SendMessageToUnity(sNewInteractionTAG, "TTNewInterADVideoShow", "");
                            showToast(sTAG, "TTNewInterADVideoShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            showToast(sTAG, "TTNewInterADVideoClick");
                        }

                        @Override
                        public void onAdClose() {
                            SendMessageToUnity(sNewInteractionTAG, "TTNewInterADVideoClose", "");
                            showToast(sTAG, "TTNewInterADVideoClose");
                        }

                        @Override
                        public void onVideoComplete() {
                            SendMessageToUnity(sNewInteractionTAG, "TTNewInterADVideoComplete", "");
                            showToast(sTAG, "TTNewInterADVideoComplete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            SendMessageToUnity(sNewInteractionTAG, "TTNewInterADVideoSkip", "");
                            showToast(sTAG, "TTNewInterADVideoSkip");
                        }
                    });
                    mTTNewInterstitialAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            sHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!sHasShowDownloadActive) {
                                sHasShowDownloadActive = true;
                                showToast(sTAG, "下载中，点击下载区域暂停");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast(sTAG, "下载暂停，点击下载区域继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast(sTAG, "下载失败，点击下载区域重新下载");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showToast(sTAG, "下载完成，点击下载区域安装");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showToast(sTAG, "安装完成，点击下载区域打开");
                        }
                    });
                }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /// 状态查询部分

    public static boolean hasCached() {
        // True from the load callback's assignment until showAd's UI runnable clears the field;
        // the ad may still be downloading its video, which hasCachedFinished reports.
        return sTTRewardVideoAd != null;
    }

    /**
     * Reads the flag that loadAd clears, the cached callback sets and onAdShow clears again.
     */
    public static boolean hasCachedFinished() {
        return sCachedFinished;
    }

    /**
     * True from the full-screen load callback until showFullScreenAd's runnable clears the field.
     */
    public static boolean hasFullScreenCached() {
        return mTTFullVideoAd != null;
    }

    public static boolean hasFullScreenCachedFinished() {
        return sFullScreenCachedFinished;
    }

    /**
     * Set true by loadInteraction and again when an interstitial ad arrives; nothing in this class
     * sets it back to false.
     */
    public static boolean hasInteractionFinished() {
        return sInteractionCachedFinished;
    }

    public static boolean hasNewInteractionCachedFinished() {
        return sNewInteractionCachedFinished;
    }

    /**
     * Tracks the banner ad object: it becomes non-null when showBanner's request returns an ad and
     * null again in closeBanner.
     */
    public static boolean hasBannerCached() {
        return mTTBannerAd != null;
    }

    /**
     * Set by loadBanner alone, so it reads true from that call onward, whether or not a banner has
     * loaded.
     */
    public static boolean hasBannerCachedFinished() {
        return sBannerCachedFinished;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /// 播放部分

    public static boolean showAd() {
        // Returns false before bind has finished, logging and toasting a hint; Unity gets no
        // message in this case.
        if (sCurrentActivity == null) {
            Log.i(sTAG, "请先调用bind()");
            showToast(sTAG, "请先调用bind()");
            return false;
        }
        if (sTTRewardVideoAd != null) {
            // True here means only that display was queued on the UI thread. The field is checked
            // again inside the runnable because it may change before the runnable runs.
            sCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sTTRewardVideoAd != null) {
                        sTTRewardVideoAd.showRewardVideoAd(sCurrentActivity);
                    }
                    // Cleared even when the inner check found null, so each loaded ad is shown at
                    // most once and a new loadAd is needed before the next showAd.
                    sTTRewardVideoAd = null;
                }
            });
        } else {
            showToast(sTAG, "请先加载广告");
            return false;
        }
        return true;
    }

    /**
     * Same queue-and-clear pattern as showAd, applied to mTTFullVideoAd.
     */
    public static boolean showFullScreenAd() {
        if (sCurrentActivity == null) {
            Log.i(sTAG, "请先调用bind()");
            showToast(sTAG, "请先调用bind()");
            return false;
        }

        if (mTTFullVideoAd != null) {
            sCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTFullVideoAd != null) {
                        mTTFullVideoAd.showFullScreenVideoAd(sCurrentActivity);
                    }
                    // Cleared after queuing so the same full-screen ad cannot be shown twice; a
                    // new loadFullScreenAd is needed first.
                    mTTFullVideoAd = null;
                }
            });
        } else {
            showToast(sTAG, "请先加载广告");
            return false;
        }
        return true;
    }

    /**
     * Same queue-and-clear pattern as showAd, applied to the second full-screen slot.
     */
    public static boolean showNewInteractionAd() {
        if (sCurrentActivity == null) {
            Log.i(sTAG, "请先调用bind()");
            showToast(sTAG, "请先调用bind()");
            return false;
        }
        if (mTTNewInterstitialAd != null) {
            sCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTNewInterstitialAd != null) {
                        mTTNewInterstitialAd.showFullScreenVideoAd(sCurrentActivity);
                    }
                    // Cleared after queuing so this slot must be loaded again before the next
                    // show.
                    mTTNewInterstitialAd = null;
                }
            });
        } else {
            showToast(sTAG, "请先加载广告");
            return false;
        }

        return true;
    }

    /**
     * Unlike the video kinds, this both requests and displays the ad, and after the bind check it
     * always returns true; load or render failure reaches Unity later as TTInterADLoadFail.
     */
    public static boolean showInteractionAd() {
        if (sCurrentActivity == null) {
            Log.i(sTAG, "请先调用bind()");
            showToast(sTAG, "请先调用bind()");
            return false;
        }

        sCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the code id recorded by loadInteraction, asks for one 450 by 300 dp express
                // ad, and marks the request as a real-time load rather than a preload.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(mScene)
                        .setSupportDeepLink(true)
                        .setAdCount(1) //请求广告数量为1到3条
                        .setExpressViewAcceptedSize(450,300) //期望模板广告view的size,单位dp
                        .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                        .build();
                // When bind has not created the loader, the runnable ends with no request and no
                // Unity message, while the method has already returned true.
                if (mTTAdNative != null) {
                    mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            String error;
                            if (s == null) {
                                error = "" + i;
                            } else {
                                error = i +"|"+ s;
                            }
                            showToast(sTAG, error);
                            SendMessageToUnity(sInteractionTAG, "TTInterADLoadFail", "");
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // An empty or null list ends silently, with no Unity message.
                            if (ads == null || ads.size() == 0) {
                                return;
                            }
                            // Destroys the previous interstitial before the field is overwritten.
                            if (mTTInterstitialAd != null) {
                                mTTInterstitialAd.destroy();
                            }
                            mTTInterstitialAd = ads.get(0);
                            // Starts rendering; the ad is displayed from onRenderSuccess in the
                            // listener bound a few lines below.
                            mTTInterstitialAd.render();  //调用render开始渲染广告

                            sInteractionCachedFinished = true;
                            showToast(sInteractionTAG, "OnADLoadOk");
                            SendMessageToUnity(sInteractionTAG, "OnADLoadOk", "");
                            bindInteractionAdListener(mTTInterstitialAd);
                            // Start point for the render timing logged by the interstitial
                            // listener.
                            startTime = System.currentTimeMillis();
                        }
                    });
                }
            }
        });

        return true;
    }

    /**
     * Silently does nothing before bind. Otherwise it clears the container and requests a fresh
     * banner on every call, using the id from loadBanner.
     */
    public static void showBanner() {
        if (sCurrentActivity == null) {
            return;
        }
        sCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the previous banner view at once, so nothing shows between the request
                // and the new render.
                mBannerContainer.removeAllViews();
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(mBannerScene)
                        .setSupportDeepLink(true)
                        .setAdCount(1) //请求广告数量为1到3条
                        .setExpressViewAcceptedSize(400,50) //期望模板广告view的size,单位dp
                        .setImageAcceptedSize(400, 50)
                        .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                        .build();
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        mBannerContainer.removeAllViews();
                        showToast(sBannerTAG, "load error : " + code + ", " + message);
                        // Forwards the SDK's raw message, which may be null, unlike the
                        // code-plus-message toast above it.
                        SendMessageToUnity(sBannerTAG, "OnADLoadFail", message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        // Destroys the previous banner before the field is overwritten.
                        if (mTTBannerAd != null) {
                            mTTBannerAd.destroy();
                        }
                        mTTBannerAd = list.get(0);
                        showToast(sBannerTAG, "onBannerAdLoad");
                        SendMessageToUnity(sBannerTAG, "OnADLoadOk", "");
                        // Listener binding comes before render, so the onRenderSuccess that places
                        // the view in the container is wired up when rendering starts.
                        bindAdListener(mTTBannerAd);
                        startTime = System.currentTimeMillis();
                        mTTBannerAd.render();  //调用render开始渲染广告
                    }
                });
            }
        });
    }

    /**
     * Removes the view and destroys the stored ad. It sends OnADComplete and OnADClose to Unity
     * even when no banner was showing.
     */
    public static void closeBanner() {
        if (sCurrentActivity == null) {
            return;
        }
        sCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.removeAllViews();
                if (mTTBannerAd != null) {
                    mTTBannerAd.destroy();
                    // Nulling the field makes hasBannerCached false and keeps the next load from
                    // destroying this ad a second time.
                    mTTBannerAd = null;
                }
                showToast(sBannerTAG, "强制关闭");
                SendMessageToUnity(sBannerTAG, "OnADComplete", "");
                SendMessageToUnity(sBannerTAG, "OnADClose", "");
            }
        });

    }

    /**
     * Wires click, show and render callbacks for the interstitial, the default dislike callback,
     * and a download listener for download-type ads only.
     */
    private static void bindInteractionAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                showToast(sInteractionTAG, "广告被点击");
                SendMessageToUnity(sInteractionTAG, "TTInterADVideoClicked", "");
            }

            @Override
            public void onAdShow(View view, int type) {
                showToast(sInteractionTAG, "广告展示");
                SendMessageToUnity(sInteractionTAG, "TTInterADVideoShow", "");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // Elapsed time since the load callback: an ad stored at 1000 ms that fails
                // rendering at 1350 ms logs 350.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                showToast(sInteractionTAG, s+" code:"+i);
                // A render failure reaches Unity under the same method name as a load failure.
                SendMessageToUnity(sInteractionTAG, "TTInterADLoadFail", "");
            }

            // Shows whatever is in mTTInterstitialAd at that moment, not the ad argument; the
            // width and height parameters are not used.
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                showToast(sInteractionTAG, "渲染成功");
                // 返回view的宽高 单位 dp
                mTTInterstitialAd.showInteractionExpressAd(sCurrentActivity);
            }
        });

        // Passes false, so the default-style branch of bindInteractionDislike is the one that
        // runs.
        bindInteractionDislike(ad, false);
        // Non-download ads return here without a download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // These download updates only produce toasts and are never sent to Unity.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                showToast(sInteractionTAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                showToast(sInteractionTAG, "下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                showToast(sInteractionTAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                showToast(sInteractionTAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                showToast(sInteractionTAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                showToast(sInteractionTAG,"点击安装");
            }
        });
    }

    /**
     * The only call in this class passes false, so just the default-style callback at the end is
     * installed; the custom-dialog branch never runs from here.
     */
    private static void bindInteractionDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // Without any filter words there is nothing to show in the dialog, so the method
            // returns and no dislike handling is installed.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(sCurrentActivity, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterword) {
                    // Only toasts the chosen reason; Unity is not told.
                    showToast(sInteractionTAG, "点击 " + filterword.getName());
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    showToast(sInteractionTAG, "点击了为什么看到此广告");
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(sCurrentActivity, new TTAdDislike.DislikeInteractionCallback() {
            // Choosing a reason sends Unity a complete message followed by a close message, in
            // that order.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                showToast(sInteractionTAG, "点击 " + value);
                SendMessageToUnity(sInteractionTAG, "TTInterADVideoComplete", "");
                SendMessageToUnity(sInteractionTAG, "OnADClose", "");
            }

            @Override
            public void onCancel() {
                showToast(sInteractionTAG, "点击取消" );
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Banner counterpart of bindInteractionAdListener: it sends banner events to Unity and places
     * the view into the container once rendering succeeds.
     */
    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                showToast(sBannerTAG, "广告被点击");
                SendMessageToUnity(sBannerTAG, "OnADClicked", "");
            }

            @Override
            public void onAdShow(View view, int i) {
                showToast(sBannerTAG, "广告展示");
                SendMessageToUnity(sBannerTAG, "OnADShow", "");
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                // Render failure only logs and toasts; unlike the interstitial path, Unity gets no
                // message.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                showToast(sBannerTAG, message+" code:"+code);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                showToast(sBannerTAG, "渲染成功");
                // Clears the container before adding the view, so it holds only the newest
                // rendered banner.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(view);
            }
        });
        // Passes false, so only the default dislike callback branch of bindDislike runs.
        bindDislike(ad, false);
        // Non-download banners return here without a download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // These download updates only produce toasts and are never sent to Unity.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                showToast(sBannerTAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                showToast(sBannerTAG, "下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                showToast(sBannerTAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                showToast(sBannerTAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                showToast(sBannerTAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                showToast(sBannerTAG,"点击安装");
            }
        });
    }

    /**
     * Banner counterpart of bindInteractionDislike; the only call in this class passes false, so
     * only the default-style callback is installed.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // Without any filter words there is nothing to show in the dialog, so no dislike
            // handling is installed.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(sCurrentActivity, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterword) {
                    showToast(sBannerTAG, "点击 " + filterword.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mBannerContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    showToast(sBannerTAG, "点击了为什么看到此广告");
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(sCurrentActivity, new TTAdDislike.DislikeInteractionCallback() {
            // Only the view is removed: mTTBannerAd stays set, so hasBannerCached keeps returning
            // true until closeBanner runs or the next load replaces it.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                mBannerContainer.removeAllViews();
                showToast(sBannerTAG, "点击 " + value);
                // Sends the same complete-then-close pair as closeBanner, so Unity can handle both
                // ways of closing alike.
                SendMessageToUnity(sBannerTAG, "OnADComplete", "");
                SendMessageToUnity(sBannerTAG, "OnADClose", "");
            }

            @Override
            public void onCancel() {
                showToast(sBannerTAG, "点击取消" );
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * The log line needs only sIsDebug. The toast needs sIsShowToast and a bound activity, and it
     * is posted to the main handler so this may be called from any thread, including SDK
     * callbacks.
     */
    public static void showToast(final String TAG, final String msg) {
        if (sIsDebug) {
            Log.i(TAG, msg);
        }
        if (sIsShowToast && sCurrentActivity != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the application context rather than the activity to build the toast.
                    Toast.makeText(sCurrentActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Wraps UnitySendMessage so a failed send only logs a warning; the error is swallowed and
     * never reaches the SDK callback that called this.
     */
    private static void SendMessageToUnity(String objectName, String methodName, String message) {
        try {
            UnityPlayer.UnitySendMessage(objectName, methodName, message);
        }
        catch (Exception e) {
            Log.w(sTAG, "UnitySendMessage failed" + e.getMessage());
        }
    }
}
