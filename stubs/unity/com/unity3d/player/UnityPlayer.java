// Stand-in for Unity's player (the engine host is not rebuilt): it writes each message that Unity
// would receive to the Android log with tag "Unity", so a run can read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
