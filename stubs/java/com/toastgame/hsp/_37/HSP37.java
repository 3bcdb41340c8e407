/*
 * Stand-in for the 37 store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it,
 * and showQuitPopup answers at once as a player who confirms the quit.
 */
package com.toastgame.hsp._37;

import android.util.Log;

public class HSP37 {
    private static final String TAG = "HSP37";

    public interface ChangeAccountCB {
        void onChangeAccountSuccess();
        void onChangeAccountFailed();
    }

    public interface QuitCB {
        void onQuit();
    }

    public static ChangeAccountCB changeAccountCB;
    public static QuitCB quitCB;

    public static void setChangeAccountListener(ChangeAccountCB callback) {
        Log.i(TAG, "setChangeAccountListener");
        changeAccountCB = callback;
    }

    public static void showQuitPopup(QuitCB callback) {
        Log.i(TAG, "showQuitPopup");
        quitCB = callback;
        callback.onQuit();
    }
}
