/*
 * Keeps one process-wide list of push listeners and passes each push map to them in the order they
 * registered. It also offers static checks of whether the app's process is in the foreground and
 * whether the screen is on, plus the app's launch intent. The list is copy-on-write: a listener
 * added during a notify pass is not seen by that pass, and the loop cannot fail on concurrent
 * modification.
 */
package com.ixrorio.hsp.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands pushes that arrive while the game is shown to the listeners the game registered.
 */
public class HSPPushManager {
    public interface HSPPushNotificationCB {
        void onPushNotification(Map<String, Object> pushData);
    }

    private static final HSPPushManager sInstance = new HSPPushManager();

    private final List<HSPPushNotificationCB> mListeners = new CopyOnWriteArrayList<HSPPushNotificationCB>();

    public static HSPPushManager getInstance() {
        return sInstance;
    }

    public void addPushNotificationListener(HSPPushNotificationCB listener) {
        mListeners.add(listener);
    }

    public void notifyPushNotificationEvent(Map<String, Object> pushData) {
        for (HSPPushNotificationCB listener : mListeners) {
            listener.onPushNotification(pushData);
        }
    }

    /** True when this app's process is the foreground one. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and that counts as not foreground; a process
        // missing from the list also gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    // Only IMPORTANCE_FOREGROUND counts, so visible or service importance levels
                    // return false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    public Intent getLaunchIntentForPush(Context context) {
        // Null when the package has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
