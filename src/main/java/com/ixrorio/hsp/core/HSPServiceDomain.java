package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPCore;

/**
 * What the loaded service settings say about the game's service.
 */
public class HSPServiceDomain {
    public static boolean isToastGame() {
        return Boolean.parseBoolean(HSPCore.getInstance().getServiceProperties().getProperty("isToastGame"));
    }
}
