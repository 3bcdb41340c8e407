package com.ixrorio.hsp.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Values a closed UI hands back to its caller, by key.
 */
public class AppBundle {
    private static final Map<String, Object> sBundle = new HashMap<String, Object>();

    public static void setBundle(String key, Object value) {
        sBundle.put(key, value);
    }

    public static Object getBundle(String key) {
        return sBundle.get(key);
    }
}
