// Stand-in for WebRTC's PeerConnectionFactory: no WebRTC engine here; the field trials are only
// kept and logged.
package org.webrtc;

import android.util.Log;

public class PeerConnectionFactory {
    private static String fieldTrials;

    public static void initializeFieldTrials(String fieldTrialsInitString) {
        fieldTrials = fieldTrialsInitString;
        Log.i("WebRTC", "initializeFieldTrials " + fieldTrials);
    }
}
