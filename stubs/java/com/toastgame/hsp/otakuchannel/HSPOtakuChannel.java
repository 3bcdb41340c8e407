/*
 * Stand-in for the Otaku store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it,
 * and showQuitPopup answers at once as a player who confirms the quit.
 */
package com.toastgame.hsp.otakuchannel;

import android.util.Log;

public class HSPOtakuChannel {
    private static final String TAG = "HSPOtakuChannel";

    public interface QuitCB {
        void onQuit(boolean quit);
    }

    public interface LogoutGameCB {
        void onLogoutGame();
    }

    public static QuitCB quitCB;
    public static LogoutGameCB logoutGameCB;

    public static void showQuitPopup(QuitCB callback) {
        Log.i(TAG, "showQuitPopup");
        quitCB = callback;
        callback.onQuit(true);
    }

    public static void setFloatViewLogoutCB(LogoutGameCB callback) {
        Log.i(TAG, "setFloatViewLogoutCB");
        logoutGameCB = callback;
    }

    public static void sendRoleInfo(String value1, String value2, String value3, String value4, String value5, String value6, String value7, int intValue) {
        Log.i(TAG, "sendRoleInfo " + value1 + " " + value2 + " " + value3 + " " + value4 + " " + value5 + " " + value6 + " " + value7 + " " + intValue);
    }
}
