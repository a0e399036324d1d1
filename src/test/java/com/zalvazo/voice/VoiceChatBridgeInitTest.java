/*
 * One test of VoiceChatBridge: init acts only on its first call, a headset-plug broadcast leaves
 * speakerphone on, enterRoom sends no lookup while RECORD_AUDIO is denied, and once granted it
 * repeats lookups until the room is entered.
 */
package com.zalvazo.voice;

import static com.zalvazo.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import roomlookup.RoomLookupServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatBridgeInitTest {

    @Test
    public void initOnceThenEnterNeedsPermissionAndRetriesBusyLookups() throws Exception {
        // With this server setup the room is entered only after three identical lookup requests,
        // as asserted below.
        RoomLookupServer server = new RoomLookupServer(null, 2);
        String url = server.start();
        try {
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            VoiceChatBridge.init(a, "b", url + "/");
            // This second init points at port 1 with another app id; requests still reaching the
            // local server show it was ignored.
            VoiceChatBridge.init(a, "x", "http://127.0.0.1:1");
            idle();
            a.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
            idle();
            assertTrue(((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
            shadowOf(a.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
            VoiceChatBridge.enterRoom("1", "p");
            // With RECORD_AUDIO denied, enterRoom makes no request at all.
            assertEquals(List.of(), server.requests());
            shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            VoiceChatBridge.enterRoom("1", "p");
            VoiceChatBridgeTest.waitFor(VoiceChatBridge::isRoomEntered);
            assertEquals(Collections.nCopies(3, "/bf1"), server.requests());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
