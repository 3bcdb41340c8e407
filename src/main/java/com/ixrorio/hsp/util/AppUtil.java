package com.ixrorio.hsp.util;

import android.content.Context;

public class AppUtil {
    /** The app's label from its manifest. */
    public static String getDefaultAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
