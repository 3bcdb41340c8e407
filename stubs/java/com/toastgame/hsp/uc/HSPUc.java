/*
 * Stand-in for the UC store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it,
 * and showQuitPopup answers at once as a player who confirms the quit.
 */
package com.toastgame.hsp.uc;

import android.util.Log;

public class HSPUc {
    private static final String TAG = "HSPUc";

    public interface QuitCB {
        void onQuit();
    }

    public static QuitCB quitCB;

    public static void showQuitPopup(QuitCB callback) {
        Log.i(TAG, "showQuitPopup");
        quitCB = callback;
        callback.onQuit();
    }
}
