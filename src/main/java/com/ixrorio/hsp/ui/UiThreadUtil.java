package com.ixrorio.hsp.ui;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
    /** Runs r at once on the main thread, or posts it there from any other thread. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
