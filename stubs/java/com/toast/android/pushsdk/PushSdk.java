/*
 * Stand-in for the push SDK, which is not rebuilt here: its listener service hands each push it is
 * started with (the intent's extras, and its "from" extra) to onMessageReceived.
 */
package com.toast.android.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class PushSdk {
    public abstract static class GcmListener extends Service {
        public abstract void onMessageReceived(String from, Bundle data);

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            onMessageReceived(intent.getStringExtra("from"), data);
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
