/*
 * Stand-in for the OPPO store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it,
 * and showQuitPopup answers at once as a player who confirms the quit.
 */
package com.toastgame.hsp.oppo;

import android.util.Log;

public class HSPOppo {
    private static final String TAG = "HSPOppo";

    public interface QuitCB {
        void onQuit();
    }

    public static QuitCB quitCB;

    public static void showQuitPopup(QuitCB callback) {
        Log.i(TAG, "showQuitPopup");
        quitCB = callback;
        callback.onQuit();
    }

    public static void activateFloatView(boolean enable) {
        Log.i(TAG, "activateFloatView " + enable);
    }

    public static void sendRoleInfo(String zoneId, String roleName, String level) {
        Log.i(TAG, "sendRoleInfo " + zoneId + " " + roleName + " " + level);
    }
}
