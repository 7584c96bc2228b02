/*
 * Stand-in for the Unity engine (not rebuilt here): messages to the game's objects are written to
 * the log under the tag "Unity", as "object method text".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    /**
     * This only logs here; real Unity calls the named method on the named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
