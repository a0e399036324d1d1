package com.zalvazo.myapplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HYKBAntiAddictionTest {

    static Activity init(String gameId) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HYKBAntiAddiction.init(gameId, a);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static List<String> sdk() {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("UnionFcm")) l.add(i.msg);
        return l;
    }

    @Test
    public void code100AsksForUser() {
        Activity a = init("4399");
        assertTrue(sdk().contains("getUser"));
        assertFalse(sdk().contains("releaseSDK"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void code2005ClosesGameAndReleases() {
        Activity a = init("");
        assertTrue(a.isFinishing());
        assertTrue(sdk().contains("releaseSDK"));
        assertFalse(sdk().contains("getUser"));
    }
}
