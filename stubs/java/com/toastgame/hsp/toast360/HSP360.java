/*
 * Stand-in for the 360 store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it,
 * and showQuitPopup answers at once as a player who confirms the quit.
 */
package com.toastgame.hsp.toast360;

import android.util.Log;

public class HSP360 {
    private static final String TAG = "HSP360";

    public interface QuitCB {
        void onQuit();
    }

    public static QuitCB quitCB;

    public static void showQuitPopup(QuitCB callback) {
        Log.i(TAG, "showQuitPopup");
        quitCB = callback;
        callback.onQuit();
    }

    public static void closeFloatView() {
        Log.i(TAG, "closeFloatView");
    }
}
