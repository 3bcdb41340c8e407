/*
 * Reads and writes the private SharedPreferences file named after the package; saving goes through
 * ResourceUtil's context and uses apply, which writes to disk asynchronously.
 */
package com.ixrorio.hsp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The SDK's preferences: one file named after the app's package.
 */
public class PreferenceUtil {
    public static SharedPreferences getPreferencesWithPackageNm(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void savePreferenceWithPackg(String key, boolean value) {
        getPreferencesWithPackageNm(ResourceUtil.getContext()).edit().putBoolean(key, value).apply();
    }
}
