// Stand-in for mediasoup-client's MediasoupClient: no native library to load; initialize only logs.
package org.mediasoup.droid;

import android.content.Context;
import android.util.Log;

public class MediasoupClient {
    public static void initialize(Context context) {
        Log.i("mediasoup", "initialize " + context.getPackageName());
    }
}
