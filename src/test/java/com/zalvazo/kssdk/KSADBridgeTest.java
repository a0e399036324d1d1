/*
 * Tests KSADBridge with one bind shared by every test: the @Before method binds only on its first
 * run and keeps the content view, the first KsAd log line and the splash container's child count
 * in static fields. The init line is captured then because each later test sees only the log lines
 * it produced. Reward, interstitial and full-screen loads must report LoadOk, OnShow, OnComplete
 * and OnClose to the game; the splash ad is judged by its container's visibility instead.
 */
package com.zalvazo.kssdk;

import static com.zalvazo.TestSupport.idle;
import static com.zalvazo.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KSADBridgeTest {

    private static ViewGroup content;
    private static String initLog;
    private static int splashViewsAtBind;

    // bound once: bind takes effect only on its first call
    @Before
    public void bind() {
        // A non-null content view means bind has already run in an earlier test.
        if (content != null) return;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        KSADBridge.bind(activity, "90010");
        idle();
        // The first KsAd line is expected to be the SDK's init line.
        initLog = logs("KsAd").get(0);
        // Child 0 is read here because content then holds only the splash container, which must
        // start with no views.
        splashViewsAtBind = ((ViewGroup) content.getChildAt(0)).getChildCount();
    }



    private ViewGroup splashContainer() {
        // The splash container is content's last child, so views added earlier do not shift it.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static void assertPlayedThrough(String mgr) {
        // An exact list, so any extra or reordered message sent to the game fails the test.
        assertEquals(List.of(mgr + ".LoadOk()", mgr + ".OnShow()", mgr + ".OnComplete()", mgr + ".OnClose()"), logs("Unity"));
    }

    @Test
    public void bindStartsSdkAndAddsSplashContainer() {
        assertTrue(initLog.startsWith("init appId=90010"));
        assertEquals(1, content.getChildCount());
        assertEquals(0, splashViewsAtBind);
    }

    @Test
    public void rewardAdLoadsAndPlays() {
        KSADBridge.LoadRewardAd("101");
        idle();
        assertPlayedThrough("KSADRewardADMgr");
    }

    @Test
    public void interstitialAdLoadsAndPlays() {
        KSADBridge.LoadInterAd("102");
        idle();
        assertPlayedThrough("KSADInterstitialADMgr");
    }

    @Test
    public void fullScreenAdLoadsAndPlays() {
        KSADBridge.LoadFullScreen("103");
        idle();
        assertPlayedThrough("KSADFullScreenADMgr");
    }

    @Test
    public void splashAdShowsInContainer() {
        // Debug logging on, so the splash manager writes the display line checked below.
        KSADBridge.enableDebug(true, false);
        new KSADBridge().LoadSplashAd("104");
        idle();
        assertEquals(View.VISIBLE, splashContainer().getVisibility());
        assertEquals(1, splashContainer().getChildCount());
        assertTrue(logs("KSADSplashADMgr").contains("开屏广告显示开始"));
        // Moves the main looper's clock on 5 seconds so the splash's timed hide runs and the
        // container ends up GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, splashContainer().getVisibility());
    }

    @Test
    public void unknownPlacementFailsAndSplashErrorHidesContainer() {
        // Placement id 0 is unknown: each load reports code 40003 joined to its message with no
        // separator, and the splash failure sends nothing to the game but hides the container.
        KSADBridge.LoadRewardAd("0");
        KSADBridge.LoadInterAd("0");
        KSADBridge.LoadFullScreen("0");
        new KSADBridge().LoadSplashAd("0");
        idle();
        assertEquals(List.of("KSADRewardADMgr.LoadFail(40003unknown posId 0)", "KSADInterstitialADMgr.LoadFail(40003unknown posId 0)",
                "KSADFullScreenADMgr.LoadFail(40003unknown posId 0)"), logs("Unity"));
        assertEquals(View.GONE, splashContainer().getVisibility());
    }

    @Test
    public void enableDebugSwitchesLogLines() {
        // Only the line written while debug is on appears under the KSTest tag.
        KSADBridge.enableDebug(false, false);
        KSADBridge.showToast("KSTest", "off");
        KSADBridge.enableDebug(true, false);
        KSADBridge.showToast("KSTest", "on");
        assertEquals(List.of("on"), logs("KSTest"));
    }
}
