/*
 * Stand-in for the Wandoujia store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it.
 */
package com.toastgame.hsp.wandou;

import android.util.Log;

public class HSPWandou {
    private static final String TAG = "HSPWandou";

    public interface LogoutGameCB {
        void onLogout();
    }

    public static LogoutGameCB logoutGameCB;

    public static void setFloatViewLogoutCB(LogoutGameCB callback) {
        Log.i(TAG, "setFloatViewLogoutCB");
        logoutGameCB = callback;
    }

    public static void activateFloatView(boolean enable) {
        Log.i(TAG, "activateFloatView " + enable);
    }
}
