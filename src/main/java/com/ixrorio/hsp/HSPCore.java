package com.ixrorio.hsp;

import android.app.Activity;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * Entry point of the SDK. The game hands its activity in once at start with initialize; the UI is
 * shown over that activity.
 */
public class HSPCore {
    private static final HSPCore sInstance = new HSPCore();

    private Activity mGameActivity;
    private final HSPServiceProperties mServiceProperties = new HSPServiceProperties();

    public static HSPCore getInstance() {
        return sInstance;
    }

    public void initialize(Activity gameActivity) {
        mGameActivity = gameActivity;
        ResourceUtil.initialize(gameActivity);
    }

    public Activity getGameActivity() {
        return mGameActivity;
    }

    public HSPServiceProperties getServiceProperties() {
        return mServiceProperties;
    }
}
