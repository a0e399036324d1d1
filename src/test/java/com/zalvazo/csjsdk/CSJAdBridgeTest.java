package com.zalvazo.csjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSJAdBridgeTest {

    private Activity activity;

    @Before
    public void bind() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSJAdBridge.bind(activity, "5001", "Game");
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void rewardedVideoLoadsAndPlaysThrough() {
        CSJAdBridge.loadAd("901", 2, "user1");
        idle();
        assertTrue(CSJAdBridge.hasCached());
        assertTrue(CSJAdBridge.hasCachedFinished());
        assertTrue(CSJAdBridge.showAd());
        idle();
        assertFalse(CSJAdBridge.hasCached());
        assertEquals(List.of("CSJRewardADMgr.TTADLoadOk()", "CSJRewardADMgr.TTADVideoShow()",
                "CSJRewardADMgr.TTADVideoComplete()", "CSJRewardADMgr.TTADVideoClose()"), unity());
    }
}
