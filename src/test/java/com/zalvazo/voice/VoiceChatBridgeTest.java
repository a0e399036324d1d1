package com.zalvazo.voice;

import static android.bluetooth.BluetoothAdapter.*;
import static com.zalvazo.TestSupport.idle;
import static com.zalvazo.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import roomlookup.RoomLookupServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatBridgeTest {

    static RoomLookupServer server;
    static String url;

    @Before
    public void bind() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        if (server == null) {
            server = new RoomLookupServer(2, 0);
            url = server.start();
            VoiceChatBridge.init(Robolectric.buildActivity(Activity.class).setup().get(), "a", url);
            idle();
        }
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }



    static String last(String tag) {
        List<String> l = logs(tag);
        return l.get(l.size() - 1);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void enter(String room) throws InterruptedException {
        VoiceChatBridge.enterRoom(room, "p" + room);
        waitFor(() -> logs("mediasoup").stream().anyMatch(m -> m.startsWith("join room=af" + room + " ")));
    }

    @Test
    public void enterRoomLooksUpTheRoomAndJoins() throws Exception {
        enter("2");
        assertTrue(server.requests().contains("/af2"));
        assertTrue(logs("mediasoup").contains("setUrl " + url.replace("http", "ws") + "/?roomId=af2"));
        assertEquals(List.of("initializeFieldTrials WebRTC-Audio-EcMode/Enabled-2/"), logs("WebRTC"));
        assertTrue(VoiceChatBridge.isRoomEntered());
    }

    @Test
    public void exitRoomClosesTheClient() throws Exception {
        enter("3");
        VoiceChatBridge.exitRoom();
        idle();
        assertEquals("close room=af3", last("mediasoup"));
        assertFalse(VoiceChatBridge.isRoomEntered());
    }

    @Test
    public void secondEnterBeforeLookupClosesTheFirstClient() throws Exception {
        VoiceChatBridge.enterRoom("7", "p7");
        enter("8");
        waitFor(() -> logs("mediasoup").stream().anyMatch(m -> m.startsWith("join room=af7 ")));
        VoiceChatBridge.exitRoom();
        idle();
        assertTrue(logs("mediasoup").containsAll(List.of("close room=af7", "close room=af8")));
    }

    @Test
    public void micSpeakerAndMuteReachTheClient() throws Exception {
        enter("4");
        VoiceChatBridge.enableMic(false);
        VoiceChatBridge.enableSpeaker(false);
        VoiceChatBridge.mute(false);
        idle();
        assertTrue(logs("mediasoup").containsAll(List.of("muteMic room=af4",
                "muteAudio room=af4 speakerMuted=true", "unmuteAudio room=af4 speakerMuted=false")));
    }

    @Test
    public void blackListReachesTheClient() throws Exception {
        enter("5");
        VoiceChatBridge.addAudioBlackList("x");
        VoiceChatBridge.addAudioBlackList("y");
        VoiceChatBridge.removeAudioBlackList("x");
        idle();
        assertEquals("removeAudioBlackList room=af5 peer=x list=[y]", last("mediasoup"));
    }

    @Test
    public void audioLevelsFollowTheMic() throws Exception {
        enter("6");
        VoiceChatBridge.enableMic(true);
        idle();
        assertEquals("VoiceChatMgr.OnHasAudio(p6)", last("Unity"));
        assertEquals(100, VoiceChatBridge.getMicLevel());
        VoiceChatBridge.enableMic(false);
        idle();
        assertEquals("VoiceChatMgr.OnNoAudio(p6)", last("Unity"));
        assertEquals(0, VoiceChatBridge.getMicLevel());
    }

    @Test
    public void routePrefersBluetoothThenHeadsetThenLoudspeaker() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SpeakerBroadcastReceiver r = new SpeakerBroadcastReceiver(am);
        r.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertFalse(am.isSpeakerphoneOn());
        r.onReceive(app, new Intent(ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTED));
        assertEquals(SpeakerBroadcastReceiver.VoiceRoute.Bluetooth, r.route);
        r.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG));
        assertFalse(am.isSpeakerphoneOn());
        r.onReceive(app, new Intent(ACTION_STATE_CHANGED).putExtra(EXTRA_STATE, STATE_OFF));
        assertTrue(am.isSpeakerphoneOn());
        r.onReceive(app, new Intent(ACTION_STATE_CHANGED).putExtra(EXTRA_STATE, STATE_ON));
        assertTrue(am.isSpeakerphoneOn());
    }
}
