/*
 * Stand-in for the Anzhi store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it,
 * and showQuitPopup answers at once as a player who confirms the quit.
 */
package com.toastgame.hsp.anzhi;

import android.util.Log;

public class HSPAnzhi {
    private static final String TAG = "HSPAnzhi";

    public interface ChangeAccountCB {
        void onChangeAccountSuccess();
        void onChangeAccountFailed();
    }

    public interface QuitCB {
        void onQuit();
    }

    public static ChangeAccountCB changeAccountCB;
    public static QuitCB quitCB;

    public static void setChangeAccountCB(ChangeAccountCB callback) {
        Log.i(TAG, "setChangeAccountCB");
        changeAccountCB = callback;
    }

    public static void showQuitPopup(QuitCB callback) {
        Log.i(TAG, "showQuitPopup");
        quitCB = callback;
        callback.onQuit();
    }

    public static void activateFloatView(boolean enable) {
        Log.i(TAG, "activateFloatView " + enable);
    }

    public static void sendRoleInfo(String roleName, String roleLevel, String zoneId) {
        Log.i(TAG, "sendRoleInfo " + roleName + " " + roleLevel + " " + zoneId);
    }
}
