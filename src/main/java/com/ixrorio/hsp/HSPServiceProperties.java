/*
 * Reads the service settings from the app's asset file into a Properties table and answers lookups
 * from the table last read successfully. The callback runs before loadServiceProperties returns,
 * with code 0 after a read or code 1 when the file cannot be opened or read. ResourceUtil must be
 * initialized first, because the asset is opened through its stored context.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's service settings, read from the asset file on every load.
 */
public class HSPServiceProperties {
    private static final String TAG = "HSPServiceProperties";
    private static final String FILE_NAME = "hsp_service.properties";

    public interface HSPLoadServicePropertiesCB {
        void onServicePropertiesLoad(HSPResult result);
    }

    private Properties mProperties = new Properties();

    public void loadServiceProperties(HSPLoadServicePropertiesCB callback) {
        HSPResult result;
        try (InputStream in = ResourceUtil.getContext().getAssets().open(FILE_NAME)) {
            Properties properties = new Properties();
            properties.load(in);
            // The new table replaces the old one only after a full load, so a failed read keeps
            // the earlier settings.
            mProperties = properties;
            result = HSPResult.getResult("SERVICE_PROPERTIES", 0);
        } catch (IOException e) {
            Log.d(TAG, "cannot read " + FILE_NAME + ": " + e);
            result = HSPResult.getResult("SERVICE_PROPERTIES", 1);
        }
        callback.onServicePropertiesLoad(result);
    }

    /** The value last loaded under key, or null. */
    public String getProperty(String key) {
        return mProperties.getProperty(key);
    }
}
