package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player. UnitySendMessage hands a message to the game's C# side; here it is
 * written to the Android log under the tag "Unity" as "object.method: message", which is what the
 * game received.
 */
public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
