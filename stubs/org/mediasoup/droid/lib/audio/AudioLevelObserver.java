// Stand-in for mediasoup-client's audio level report: which peers are speaking (peer id -> flag).
package org.mediasoup.droid.lib.audio;

import java.util.Map;

public class AudioLevelObserver {
    private final Map<String, Boolean> peerAudioInfos;

    public AudioLevelObserver(Map<String, Boolean> peerAudioInfos) {
        this.peerAudioInfos = peerAudioInfos;
    }

    public Map<String, Boolean> getPeerAudioInfos() {
        return peerAudioInfos;
    }
}
