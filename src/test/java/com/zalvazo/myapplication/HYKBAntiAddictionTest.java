/*
 * Covers the two paths of HYKBAntiAddiction.init, read from calls logged under the UnionFcm tag: a
 * non-empty game id leads to getUser with no release and the activity keeps running; an empty id
 * finishes the activity and calls releaseSDK without asking for the user.
 */
package com.zalvazo.myapplication;

import static com.zalvazo.TestSupport.idle;
import static com.zalvazo.TestSupport.logs;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HYKBAntiAddictionTest {

    /**
     * Each test gets its own Activity; the idle lets the posted init result be handled before
     * asserting.
     */
    static Activity init(String gameId) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HYKBAntiAddiction.init(gameId, a);
        idle();
        return a;
    }

    static List<String> sdk() {
        return logs("UnionFcm");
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
