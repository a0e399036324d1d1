// Stand-in for WebRTC's PeerConnectionFactory: no WebRTC engine here; the field trials are only
// logged.
package org.webrtc;

import android.util.Log;

public class PeerConnectionFactory {
    public static void initializeFieldTrials(String fieldTrialsInitString) {
        Log.i("WebRTC", "initializeFieldTrials " + fieldTrialsInitString);
    }
}
