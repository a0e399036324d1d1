/*
 * Checks CSJAdBridge per ad kind: the exact messages the game receives under the Unity log tag, in
 * order, and the answers of the has and show calls. Tests run in name order, so the test starting
 * with a runs first, while nothing has been bound, and can check that every show call answers
 * false then. Each other test binds a fresh Activity. Debug output is switched off again at the
 * end of its test.
 */
package com.zalvazo.csjsdk;

import static com.zalvazo.TestSupport.idle;
import static com.zalvazo.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CSJAdBridgeTest {

    private Activity activity;

    /**
     * A new Activity per bind; the idle lets work posted during bind run before any assertion.
     */
    private void bind() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSJAdBridge.bind(activity, "5001", "Game");
        idle();
    }



    @Test
    public void aBindStartsSdkAndAddsBannerContainerShowsBeforeAnswerFalse() {
        assertFalse(CSJAdBridge.showAd());
        assertFalse(CSJAdBridge.showFullScreenAd());
        assertFalse(CSJAdBridge.showNewInteractionAd());
        assertFalse(CSJAdBridge.showInteractionAd());
        bind();
        // Only the first two SDK log lines are fixed, init with the given ids then the permission
        // request; later lines are not checked.
        assertEquals(List.of("init appId=5001 appName=Game", "requestPermissionIfNecessary"), logs("Pangle").subList(0, 2));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is expected to sit directly in the Activity's content view.
        assertSame(content, CSJAdBridge.mBannerContainer.getParent());
    }

    @Test
    public void rewardedVideoLoadsAndPlaysThrough() {
        bind();
        CSJAdBridge.loadAd("901", 2, "user1");
        idle();
        assertTrue(CSJAdBridge.hasCached());
        assertTrue(CSJAdBridge.hasCachedFinished());
        assertTrue(CSJAdBridge.showAd());
        idle();
        // Showing uses the cached ad, so hasCached turns false afterwards.
        assertFalse(CSJAdBridge.hasCached());
        assertEquals(List.of("CSJRewardADMgr.TTADLoadOk()", "CSJRewardADMgr.TTADVideoShow()",
                "CSJRewardADMgr.TTADVideoComplete()", "CSJRewardADMgr.TTADVideoClose()"), logs("Unity"));
    }

    @Test
    public void unknownPlacementFailsAndShowWithoutAdAnswersFalse() {
        bind();
        // Empty code ids: the reward load reports code -2 and its message inside the call, while
        // the full-screen and new-interstitial failures carry no arguments.
        CSJAdBridge.loadAd("", 2, "user1");
        CSJAdBridge.loadFullScreenAd("", 2);
        CSJAdBridge.loadNewInteraction("", 2);
        idle();
        assertEquals(List.of("CSJRewardADMgr.TTADLoadFail(-2|empty code id)", "CSJFullscreenADMgr.TTFullADLoadFail()",
                "CSJNewInterstitialADMgr.TTNewInterADLoadFail()"), logs("Unity"));
        // After failed loads there is nothing to show, so each show answers false.
        assertFalse(CSJAdBridge.showAd());
        assertFalse(CSJAdBridge.showFullScreenAd());
        assertFalse(CSJAdBridge.showNewInteractionAd());
    }

    @Test
    public void fullScreenVideoLoadsAndPlaysThrough() {
        bind();
        CSJAdBridge.loadFullScreenAd("904", 1);
        idle();
        assertTrue(CSJAdBridge.hasFullScreenCached());
        assertTrue(CSJAdBridge.hasFullScreenCachedFinished());
        assertTrue(CSJAdBridge.showFullScreenAd());
        idle();
        // Showing clears the full-screen cache, so the finished flag reads false afterwards.
        assertFalse(CSJAdBridge.hasFullScreenCachedFinished());
        assertEquals(List.of("CSJFullscreenADMgr.TTFullADLoadOk()", "CSJFullscreenADMgr.TTFullADVideoShow()",
                "CSJFullscreenADMgr.TTFullADVideoComplete()", "CSJFullscreenADMgr.TTFullADVideoClose()"), logs("Unity"));
    }

    @Test
    public void newInterstitialLoadsAndPlaysThrough() {
        bind();
        CSJAdBridge.loadNewInteraction("905", 1);
        idle();
        assertTrue(CSJAdBridge.hasNewInteractionCachedFinished());
        assertTrue(CSJAdBridge.showNewInteractionAd());
        idle();
        assertEquals(List.of("CSJNewInterstitialADMgr.TTNewInterADLoadOk()", "CSJNewInterstitialADMgr.TTNewInterADVideoShow()",
                "CSJNewInterstitialADMgr.TTNewInterADVideoComplete()", "CSJNewInterstitialADMgr.TTNewInterADVideoClose()"),
                logs("Unity"));
    }

    @Test
    public void interstitialExpressAdLoadsRendersShowsAndClicks() {
        bind();
        CSJAdBridge.loadInteraction("902");
        // Checked with no idle in between, so this load completes within the call.
        assertTrue(CSJAdBridge.hasInteractionFinished());
        assertTrue(CSJAdBridge.showInteractionAd());
        idle();
        // The interstitial is shown as a dialog; the first child of its content view is the ad
        // view, whose click yields TTInterADVideoClicked.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        idle();
        assertEquals(List.of("CSJInterstitialADMgr.OnADLoadOk()", "CSJInterstitialADMgr.TTInterADVideoShow()",
                "CSJInterstitialADMgr.TTInterADVideoClicked()"), logs("Unity"));
    }

    @Test
    public void bannerShowsInContainerClicksAndCloses() {
        bind();
        CSJAdBridge.loadBanner("903");
        assertTrue(CSJAdBridge.hasBannerCachedFinished());
        CSJAdBridge.showBanner();
        idle();
        // hasBannerCached is checked only after showBanner and idle, unlike
        // hasBannerCachedFinished, which is checked right after loading.
        assertTrue(CSJAdBridge.hasBannerCached());
        assertEquals(1, CSJAdBridge.mBannerContainer.getChildCount());
        CSJAdBridge.mBannerContainer.getChildAt(0).performClick();
        idle();
        CSJAdBridge.closeBanner();
        idle();
        assertEquals(0, CSJAdBridge.mBannerContainer.getChildCount());
        assertEquals(List.of("CSJBannerADMgr.OnADLoadOk()", "CSJBannerADMgr.OnADShow()", "CSJBannerADMgr.OnADClicked()",
                "CSJBannerADMgr.OnADComplete()", "CSJBannerADMgr.OnADClose()"), logs("Unity"));
    }

    @Test
    public void enableDebugSwitchesLogAndToast() {
        bind();
        // With debug off, showToast neither logs nor toasts; one toast in total and only the on
        // line logged prove that.
        CSJAdBridge.showToast("CSJTest", "off");
        idle();
        CSJAdBridge.enableDebug(true, true);
        CSJAdBridge.showToast("CSJTest", "on");
        idle();
        CSJAdBridge.enableDebug(false, false);
        assertEquals(List.of("on"), logs("CSJTest"));
        assertEquals("on", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
