/*
 * Keeps one context, set by HSPCore.initialize, and resolves resource names to ids in the app's
 * package at run time; every lookup needs initialize to have run first.
 */
package com.ixrorio.hsp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks resources up by name in the app's package, so the SDK's code needs no R class.
 */
public class ResourceUtil {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    private static int getId(String name, String type) {
        // getIdentifier returns 0 for an unknown name, and the callers then fail with a not-found
        // error from Resources or the inflater.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static View getLayout(String name) {
        return LayoutInflater.from(sContext).inflate(getId(name, "layout"), null);
    }

    public static int getColor(String name) {
        return sContext.getResources().getColor(getId(name, "color"));
    }

    public static String getString(String name, Object... args) {
        return sContext.getString(getId(name, "string"), args);
    }
}
