/*
 * Stand-in for the Flyme store's sign-in adapter, which is not rebuilt here: it logs each call.
 */
package com.toastgame.hsp.flyme;

import android.util.Log;

public class HSPFlyme {
    private static final String TAG = "HSPFlyme";

    public static void destroyMemory() {
        Log.i(TAG, "destroyMemory");
    }

    public static void activateFloatView(boolean enable) {
        Log.i(TAG, "activateFloatView " + enable);
    }
}
