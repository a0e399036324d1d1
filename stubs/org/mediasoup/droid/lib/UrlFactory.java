// Stand-in for mediasoup-client's UrlFactory: keeps and logs the room server url (RoomClient logs
// it at join; nothing connects to it).
package org.mediasoup.droid.lib;

import android.util.Log;

public class UrlFactory {
    static volatile String url;

    public static void setUrl(String roomUrl) {
        url = roomUrl;
        Log.i("mediasoup", "setUrl " + roomUrl);
    }
}
