package com.ixrorio.hsp;

/**
 * Preference keys of the push agreement, saved in the package's preferences.
 */
public class HSPMessage {
    public static final String IS_CALL_PUSH_AGREE_ALERT = "isCallPushAgreeAlert";
    public static final String AD_PUSH_KEY = "adPush";
    public static final String AD_NIGHT_PUSH_KEY = "adNightPush";
}
