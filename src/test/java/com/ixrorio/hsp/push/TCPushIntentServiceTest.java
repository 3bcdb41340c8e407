/*
 * Runs the push service under Robolectric and checks where each push ends up: a posted
 * notification, the HSPPushManager listeners, or nowhere. Each test fakes the process importance
 * through the ActivityManager shadow and starts the service with the push extras on its intent. It
 * then reads posted notifications from the NotificationManager shadow and the maps the listener
 * collected. Expected: background or screen-off pushes are posted, foreground pushes with the
 * screen on go to the listeners, and usePush false drops both.
 */
package com.ixrorio.hsp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TCPushIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every map the listener receives during one test.
     */
    private final List<Map<String, Object>> heard = new ArrayList<Map<String, Object>>();

    @Before
    public void listen() {
        HSPPushManager.getInstance().addPushNotificationListener(new HSPPushManager.HSPPushNotificationCB() {
            @Override
            public void onPushNotification(Map<String, Object> pushData) {
                heard.add(pushData);
            }
        });
    }

    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The entry carries this process's pid, which isForeground matches against Process.myPid.
        process.pid = Process.myPid();
        process.processName = app.getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Hands the push to the service the way the push SDK starts it. */
    private void push(Intent extras) {
        // The extras travel on the start intent; startCommand with flags 0 and start id 1 calls
        // onStartCommand the way a started service receives it.
        Robolectric.buildService(TCPushIntentService.class, extras).create().startCommand(0, 1);
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void backgroundPushPostsNotificationThatOpensTheGame() {
        setForeground(false);
        push(new Intent().putExtra("from", "sender").putExtra("title", "Event").putExtra("body", "Double drops today")
                .putExtra("sound", "alert.mp3"));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Event", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double drops today", notification.extras.getString(Notification.EXTRA_TEXT));
        // The extension of "alert.mp3" is dropped, leaving the raw resource "alert" in the app's
        // package URI.
        assertEquals(Uri.parse("android.resource://com.milevo.SGGSTONE/raw/alert"), notification.sound);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isRunFromPush", false));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void usePushFalseDropsThePush() {
        setForeground(true);
        // commit writes synchronously, so the flag is stored before the service starts.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("usePush", false).commit();
        // The push is sent once in the foreground and once in the background, so the flag is
        // checked on both delivery paths.
        push(new Intent().putExtra("title", "Event").putExtra("body", "Double drops today"));
        setForeground(false);
        push(new Intent().putExtra("title", "Event").putExtra("body", "Double drops today"));

        assertTrue(heard.isEmpty());
        assertTrue(posted().isEmpty());
    }

    @Test
    public void foregroundPushGoesToListenersWithFallbacksAndPostsNothing() {
        setForeground(true);
        // Body is empty and title and sound are absent, so the map should keep body "" as sent,
        // carry the content, and get the app label as title and "default" as sound.
        push(new Intent().putExtra("body", "").putExtra("content", "Maintenance at noon"));

        assertTrue(posted().isEmpty());
        assertEquals(1, heard.size());
        Map<String, Object> pushData = heard.get(0);
        assertEquals("", pushData.get("body"));
        assertEquals("Maintenance at noon", pushData.get("content"));
        assertEquals("SGGSTONE", pushData.get("title"));
        assertEquals("default", pushData.get("sound"));
    }

    @Test
    public void foregroundWithScreenOffPostsNotification() {
        setForeground(true);
        // With the screen off, a foreground push is still posted; with no sound extra,
        // DEFAULT_SOUND is expected in defaults.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        push(new Intent().putExtra("title", "Event").putExtra("body", "Double drops today"));

        assertTrue(heard.isEmpty());
        assertEquals(1, posted().size());
        assertEquals(Notification.DEFAULT_SOUND, posted().get(0).defaults & Notification.DEFAULT_SOUND);
    }
}
