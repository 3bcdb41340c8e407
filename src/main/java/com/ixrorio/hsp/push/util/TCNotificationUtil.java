/*
 * Turns the public text, colour, sound and image fields into a Notification with a custom
 * RemoteViews layout. The caller fills the fields on the shared instance, calls
 * setNotificationIntent, then calls build; clearInputContent resets every field to null so that
 * values from one push do not carry into the next. build downloads any image URLs on the calling
 * thread and blocks it while they load. On Android 8 and later it also registers a channel keyed
 * by the sound name.
 */
package com.ixrorio.hsp.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.milevo.aflat.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Builds the push notification from the fields the push service sets. One instance is shared, so
 * clearInputContent empties it before each push.
 */
public class TCNotificationUtil {
    private static final String TAG = "TCNotificationUtil";
    private static TCNotificationUtil sInstance;

    /**
     * Callers write these fields directly between clearInputContent and build; null means not set.
     */
    public String mTitle;
    public String mMessage;
    /** "default" for the default sound, otherwise the name of a raw resource. */
    public String mSoundFilename;
    public String mTitleColor;
    public String mMessageColor;
    public String mBackgroundColor;
    public String mLargeIcon_url;
    public String mSmall_icon_label;
    public String mSmall_icon_url;
    public String mBig_picture_url;

    private final Context mContext;
    private Intent mNotificationIntent;

    private TCNotificationUtil(Context context) {
        mContext = context;
    }

    public static synchronized TCNotificationUtil getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton holds no activity; contexts
            // passed on later calls are ignored.
            sInstance = new TCNotificationUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public void clearInputContent() {
        mTitle = null;
        mMessage = null;
        mSoundFilename = null;
        mTitleColor = null;
        mMessageColor = null;
        mBackgroundColor = null;
        mLargeIcon_url = null;
        mSmall_icon_label = null;
        mSmall_icon_url = null;
        mBig_picture_url = null;
    }

    /** The intent that a tap on the notification opens. */
    public void setNotificationIntent(Intent intent) {
        mNotificationIntent = intent;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        String packageName = mContext.getPackageName();
        // The app's launcher icon is both the status-bar icon and the fallback large icon.
        int appIcon = mContext.getApplicationInfo().icon;

        RemoteViews content = new RemoteViews(packageName, R.layout.notification_layout);
        content.setTextViewText(R.id.notification_title, mTitle);
        content.setTextViewText(R.id.notification_text, mMessage);
        content.setTextViewText(R.id.notification_info, mSmall_icon_label);
        if (mTitleColor != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as "#GGG", and the whole build then fails.
            content.setTextColor(R.id.notification_title, Color.parseColor(mTitleColor));
        }
        if (mMessageColor != null) {
            content.setTextColor(R.id.notification_text, Color.parseColor(mMessageColor));
        }
        if (mBackgroundColor != null) {
            content.setInt(R.id.notification_background, "setBackgroundColor", Color.parseColor(mBackgroundColor));
        }
        Bitmap largeIcon = loadBitmap(mLargeIcon_url);
        if (largeIcon != null) {
            content.setImageViewBitmap(R.id.notification_icon, largeIcon);
        } else {
            content.setImageViewResource(R.id.notification_icon, appIcon);
        }
        Bitmap smallIcon = loadBitmap(mSmall_icon_url);
        if (smallIcon != null) {
            content.setImageViewBitmap(R.id.notification_right_icon, smallIcon);
        }

        Uri sound = "default".equals(mSoundFilename) ? null
                : Uri.parse("android.resource://" + packageName + "/raw/" + mSoundFilename);
        // The two-argument builder needs a channel id, and channels exist only from API 26.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(mContext, createChannel(sound))
                : new Notification.Builder(mContext);
        builder.setSmallIcon(appIcon)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setContent(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, 0, mNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (sound == null) {
            // On versions before 8 this plays the default sound; from 8 on, the channel's sound
            // governs.
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            builder.setSound(sound);
        }
        Bitmap bigPicture = loadBitmap(mBig_picture_url);
        if (bigPicture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(bigPicture));
        }
        return builder.build();
    }

    /** From Android 8 the sound belongs to the channel, so each sound gets a channel of its own. */
    private String createChannel(Uri sound) {
        // The id contains the sound name, so "default" and "alert" get separate channels. Creating
        // an existing id again keeps its first sound, because a channel's sound cannot change once
        // it is created.
        String id = "hsp_push_" + mSoundFilename;
        NotificationChannel channel = new NotificationChannel(id, AppUtil.getDefaultAppName(mContext),
                NotificationManager.IMPORTANCE_DEFAULT);
        if (sound != null) {
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        return id;
    }

    private static Bitmap loadBitmap(String url) {
        // A null URL skips the download. A malformed URL raises an IOException subclass and also
        // ends in null, as does data that decodeStream cannot decode.
        if (url == null) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.d(TAG, "cannot load " + url + ": " + e);
            return null;
        }
    }
}
