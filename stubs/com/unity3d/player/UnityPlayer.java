// Stand-in for Unity's UnityPlayer: no Unity engine runs here. It logs each message the plug-in
// sends to the game as "object.method(message)" under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String message) {
        Log.i("Unity", obj + "." + method + "(" + message + ")");
    }
}
