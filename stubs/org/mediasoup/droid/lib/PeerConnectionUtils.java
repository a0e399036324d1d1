// Stand-in for mediasoup-client's PeerConnectionUtils: no camera is used; the preferred face is
// only logged.
package org.mediasoup.droid.lib;

import android.util.Log;

public class PeerConnectionUtils {
    public static void setPreferCameraFace(String face) {
        Log.i("mediasoup", "setPreferCameraFace " + face);
    }
}
