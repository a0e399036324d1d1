// Stand-in for mediasoup-client's RoomClient: no media server and no WebRTC engine. It logs each
// call with the room id and reports state through the RoomStore's LiveData (posted, never inline).
package org.mediasoup.droid.lib;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.mediasoup.droid.lib.audio.AudioLevelObserver;
import org.mediasoup.droid.lib.lv.RoomStore;
import org.mediasoup.droid.lib.model.Me;
import org.mediasoup.droid.lib.model.RoomInfo;

public class RoomClient {
    private static final String TAG = "mediasoup";
    public static boolean ENABLE_MIC = true;
    public static boolean ENABLE_SPEAKER = true;

    public enum ConnectionState { NEW, CONNECTING, CONNECTED, CLOSED }

    private final RoomStore store;
    private final String roomId;
    private final String peerId;
    private final String displayName;
    private final RoomOptions options;
    private boolean audioMuted;
    private final Set<String> audioBlackList = new LinkedHashSet<>();

    public RoomClient(Context context, RoomStore store, String roomId, String peerId,
            String displayName, RoomOptions options) {
        this.store = store;
        this.roomId = roomId;
        this.peerId = peerId;
        this.displayName = displayName;
        this.options = options;
    }

    public void join() {
        audioMuted = !ENABLE_SPEAKER;
        Log.i(TAG, "join room=" + roomId + " peer=" + peerId + " name=" + displayName
                + " url=" + UrlFactory.url + " produce=" + options.produce + " consume="
                + options.consume + " forceTcp=" + options.forceTcp + " mic=" + ENABLE_MIC
                + " speaker=" + ENABLE_SPEAKER);
        store.getMe().postValue(new Me(peerId));
        // Reports CONNECTED at once, never CONNECTING or a failure, unlike mediasoup-client, whose
        // join reaches CONNECTED only after the room server answers.
        store.getRoomInfo().postValue(new RoomInfo(ConnectionState.CONNECTED));
        postSpeaking(ENABLE_MIC);
    }

    public void close() {
        Log.i(TAG, "close room=" + roomId);
        store.getRoomInfo().postValue(new RoomInfo(ConnectionState.CLOSED));
    }

    public void muteMic() {
        Log.i(TAG, "muteMic room=" + roomId);
        postSpeaking(false);
    }

    public void unmuteMic() {
        Log.i(TAG, "unmuteMic room=" + roomId);
        postSpeaking(true);
    }

    public void muteAudio() {
        audioMuted = true;
        Log.i(TAG, "muteAudio room=" + roomId + " speakerMuted=" + audioMuted);
    }

    public void unmuteAudio() {
        audioMuted = false;
        Log.i(TAG, "unmuteAudio room=" + roomId + " speakerMuted=" + audioMuted);
    }

    public void addAudioBlackList(String peer) {
        audioBlackList.add(peer);
        Log.i(TAG, "addAudioBlackList room=" + roomId + " peer=" + peer + " list=" + audioBlackList);
    }

    public void removeAudioBlackList(String peer) {
        audioBlackList.remove(peer);
        Log.i(TAG, "removeAudioBlackList room=" + roomId + " peer=" + peer + " list=" + audioBlackList);
    }

    private void postSpeaking(boolean speaking) {
        // Speaking follows the mic switch, not measured sound, unlike mediasoup's audio level
        // reports.
        store.getAudioLevelObserver().postValue(
                new AudioLevelObserver(Collections.singletonMap(peerId, speaking)));
    }
}
