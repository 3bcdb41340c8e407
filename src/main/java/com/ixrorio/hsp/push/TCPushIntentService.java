/*
 * Handles an incoming push message from the push SDK's GCM listener. If the stored usePush
 * preference allows it, the message bundle is read key by key into local values and also into a
 * pushData map. When the app is in the foreground with the screen on, that map is handed to
 * HSPPushManager as an in-app event and no system notification is shown. Otherwise the values are
 * copied onto the shared TCNotificationUtil instance, which builds the notification posted under
 * id 0 with a launch intent for the app.
 */
package com.ixrorio.hsp.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.hsp.push.util.TCNotificationUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.toast.android.pushsdk.PushSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * GCM 메시지를 받는 서비스이다. 1. 백그라운드 동작 2. Notification 생성 설정을 위해 본 클래스를 사용한다.
 */
public class TCPushIntentService extends PushSdk.GcmListener {
    private static final String TAG = TCPushIntentService.class.getSimpleName();

    /**
     * The usePush flag is read from the package-named preferences and defaults to true, so pushes
     * are handled until false has been stored. When it is false the message is dropped with
     * neither an event nor a notification.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // determine push setting
        boolean result = PreferenceUtil.getPreferencesWithPackageNm(this).getBoolean("usePush", true);
        Log.i(TAG, "use push :" + result);

        if (result) {
            onNotification(data);
        }
    }

    /**
     * Every key read through getString is also written into pushData, using its default when
     * absent or empty, so the foreground event receives the same resolved values the notification
     * would use.
     */
    protected void onNotification(Bundle data) {
        Log.d(TAG, "onNotification : data : " + data);

        int id = 0;
        String title = null;
        String message = null;
        String smallIconUrl = null;
        String smallIconLabel = null;
        String largeIconUrl = null;
        String bigPictureUrl = null;

        String soundFileName = null;

        String titleColor = null;
        String bodyColor = null;
        String bgColor = null;

        Map<String, Object> pushData = new HashMap<String, Object>();

        Log.i(TAG, "GCM_TYPE");

        // body is read first and title falls back to the app name. If body resolves to the empty
        // string, content is tried instead, so a message carrying only content still gets text;
        // both keys end up in pushData.
        message = getString("body", "", data, pushData);
        title = getString("title", AppUtil.getDefaultAppName(this), data, pushData);
        if (StringUtil.isEmpty(message)) {
            message = getString("content", "", data, pushData);
        }

        titleColor = getString("hsp_title_color", null, data, pushData);
        bodyColor = getString("hsp_body_color", null, data, pushData);
        bgColor = getString("hsp_bg_color", null, data, pushData);

        largeIconUrl = getString("hsp_icon_url", null, data, pushData);
        smallIconLabel = getString("hsp_mini_icon_label", null, data, pushData);
        smallIconUrl = getString("hsp_mini_icon_url", null, data, pushData);
        bigPictureUrl = getString("hsp_big_picture_url", null, data, pushData);

        // A missing or empty sound becomes "default", and pushData is overwritten with that value
        // so the foreground event sees it too.
        try {
            soundFileName = getString("sound", "", data, pushData);
        } catch (Exception e) {
            // sound file name error handling
        } finally {
            if (StringUtil.isEmpty(soundFileName)) {
                soundFileName = "default";
                pushData.put("sound", soundFileName);
            }
            Log.i(TAG, "sound File nm : " + soundFileName);
        }

        // 통상 app 이 forground 일 때는 notification 을 띄우지 않는다.
        if (HSPPushManager.isForeground(this) && HSPPushManager.isScreenOn(this)) {
            // 조건 A. 포그라운드일 경우
            Log.d(TAG, "Call notifyPushNotificationEvent because the app is foreground and isScreenOn.");
            // In this branch no system notification is posted; showing the message is left to
            // whatever handles the event.
            HSPPushManager.getInstance().notifyPushNotificationEvent(pushData);
        } else {

            // 조건 B. 백그라운드일 경우
            // 1. android notification 을 생성한다.
            Log.d(TAG, "Set NotificationManager .");
            // Set notification
            final Bundle extras = new Bundle();
            extras.putString("title", title);
            extras.putString("message", message);
            extras.putInt("notificationId", id);
            extras.putBoolean("foreground", HSPPushManager.isForeground(this));

            if (ResourceUtil.getContext() == null) {
                ResourceUtil.initialize(this);
            }

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notifyIntent = HSPPushManager.getInstance().getLaunchIntentForPush(this);

            // With no launch intent nothing is posted at all, even though the app is in the
            // background.
            if (notifyIntent != null) {
                // 푸시로 실행되었음을 체크한다.
                notifyIntent.putExtra("isRunFromPush", true);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity will be started from
                // outside an activity context; CLEAR_TOP together with SINGLE_TOP reuses an
                // existing instance of the target activity rather than stacking a new one.
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                // notification content 를 설정한다.
                TCNotificationUtil.getInstance(this).clearInputContent();
                // TCNotificationUtil is fetched as a shared instance on each line, and
                // clearInputContent is called before any field is set. The optional fields below
                // are assigned only when non-empty and otherwise keep whatever value the instance
                // holds at that point.
                TCNotificationUtil.getInstance(this).setNotificationIntent(notifyIntent);
                TCNotificationUtil.getInstance(this).mTitle = title;
                TCNotificationUtil.getInstance(this).mMessage = message;
                try {
                    // Strips the extension, e.g. "ding.mp3" becomes "ding". For "default" indexOf
                    // returns -1, substring throws, the exception is swallowed and the name stays
                    // "default".
                    soundFileName = soundFileName.substring(0, soundFileName.indexOf("."));
                } catch (Exception e) {
                    // sound file name error handling
                }
                TCNotificationUtil.getInstance(this).mSoundFilename = soundFileName;

                if (!StringUtil.isEmpty(titleColor)) {
                    TCNotificationUtil.getInstance(this).mTitleColor = titleColor;
                }

                if (!StringUtil.isEmpty(bodyColor)) {
                    TCNotificationUtil.getInstance(this).mMessageColor = bodyColor;
                }

                if (!StringUtil.isEmpty(bgColor)) {
                    TCNotificationUtil.getInstance(this).mBackgroundColor = bgColor;
                }

                if (!StringUtil.isEmpty(largeIconUrl)) {
                    TCNotificationUtil.getInstance(this).mLargeIcon_url = largeIconUrl;
                }

                if (!StringUtil.isEmpty(smallIconLabel)) {
                    TCNotificationUtil.getInstance(this).mSmall_icon_label = smallIconLabel;
                }

                if (!StringUtil.isEmpty(smallIconUrl)) {
                    TCNotificationUtil.getInstance(this).mSmall_icon_url = smallIconUrl;
                }

                if (!StringUtil.isEmpty(bigPictureUrl)) {
                    TCNotificationUtil.getInstance(this).mBig_picture_url = bigPictureUrl;
                }

                // id is never changed from 0, so each push cancels and replaces the previous
                // notification instead of adding another.
                nm.cancel(id);
                nm.notify(id, TCNotificationUtil.getInstance(this).build());
            }
        }
    }

    /**
     * Resolves one key: a null or empty value is replaced by defaultVal, and the resolved value is
     * stored in pushData under the same key either way. For example, with no "body" entry the
     * result is "" and pushData gets body mapped to ""; a null defaultVal yields null. A present
     * value is cast to String.
     */
    private static String getString(String key, String defaultVal, Bundle data, Map<String, Object> pushData) {
        Object value = data.get(key);
        if (value != null) {
            if (StringUtil.isEmpty((String)value)) {
                value = defaultVal;
            }

            pushData.put(key, value);
        } else {
            pushData.put(key, defaultVal);
            value = defaultVal;
        }

        return (String) value;
    }
}
