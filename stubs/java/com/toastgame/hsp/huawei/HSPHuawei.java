/*
 * Stand-in for the Huawei store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it.
 */
package com.toastgame.hsp.huawei;

import android.util.Log;

public class HSPHuawei {
    private static final String TAG = "HSPHuawei";

    public interface ChangeAccountCB {
        void onChangeAccountSuccess();
        void onChangeAccountFailed();
    }

    public static ChangeAccountCB changeAccountCB;

    public static void setChangeAccountCB(ChangeAccountCB callback) {
        Log.i(TAG, "setChangeAccountCB");
        changeAccountCB = callback;
    }

    public static void activateFloatView(boolean enable) {
        Log.i(TAG, "activateFloatView " + enable);
    }

    public static void releaseMemory() {
        Log.i(TAG, "releaseMemory");
    }

    public static void sendRoleInfo(String roleName, String level, String area, String gang) {
        Log.i(TAG, "sendRoleInfo " + roleName + " " + level + " " + area + " " + gang);
    }
}
