/*
 * Stand-in for the Unity engine's player, which is not rebuilt here: UnitySendMessage logs each
 * message under the tag "Unity" (object.method message) instead of handing it to the scene.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
