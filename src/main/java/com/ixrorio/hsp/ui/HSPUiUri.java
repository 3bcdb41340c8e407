/*
 * Holds a UI name or web address plus string parameters; the LinkedHashMap keeps insertion order,
 * which becomes the order of the query string.
 */
package com.ixrorio.hsp.ui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A UI name or a web address, with parameters.
 */
public class HSPUiUri {
    private final String mName;
    private final Map<String, String> mParameters = new LinkedHashMap<String, String>();

    public HSPUiUri(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isWebPage() {
        return mName.startsWith("http://") || mName.startsWith("https://");
    }

    public String getParameter(String key) {
        return mParameters.get(key);
    }

    public void setParameter(String key, String value) {
        mParameters.put(key, value);
    }

    Map<String, String> getParameters() {
        return mParameters;
    }

    @Override
    public String toString() {
        return mName + mParameters;
    }
}
