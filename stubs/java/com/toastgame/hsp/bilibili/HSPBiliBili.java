/*
 * Stand-in for the bilibili store's sign-in adapter, which is not rebuilt here: it logs each call and
 * keeps each callback it is handed in a public static field so the host side can fire it.
 */
package com.toastgame.hsp.bilibili;

import android.util.Log;

public class HSPBiliBili {
    private static final String TAG = "HSPBiliBili";

    public interface AccountInvalidateCB {
        void onAccountInvalidate();
    }

    public static AccountInvalidateCB accountInvalidateCB;

    public static void setAccountInvalidateCB(AccountInvalidateCB callback) {
        Log.i(TAG, "setAccountInvalidateCB");
        accountInvalidateCB = callback;
    }

    public static void notifyZone(String zoneId, String roleName) {
        Log.i(TAG, "notifyZone " + zoneId + " " + roleName);
    }
}
