/*
 * Opens an HSPUiUri over the activity registered with HSPCore, so HSPCore.initialize must run
 * first. A web address becomes a browser intent, with the uri's parameters appended as query
 * parameters. Any other name is resolved through HSPUiFactory on the main thread and shown in a
 * full-screen dialog, whose back key goes to the container.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.util.Log;

import java.util.Map;

/**
 * Shows a uri: a web page in the browser, any other name as its view over the game activity.
 */
public class HSPUiLauncher {
    private static final String TAG = "HSPUiLauncher";
    private static final HSPUiLauncher sInstance = new HSPUiLauncher();

    public static HSPUiLauncher getInstance() {
        return sInstance;
    }

    public void launch(final HSPUiUri uri) {
        Log.d(TAG, "launch : " + uri);
        final Activity activity = HSPCore.getInstance().getGameActivity();
        if (uri.isWebPage()) {
            Uri.Builder page = Uri.parse(uri.getName()).buildUpon();
            // With parameters a=1 and b=2, "?a=1&b=2" is appended after any query the address
            // already has, with values URL-encoded, in insertion order.
            for (Map.Entry<String, String> parameter : uri.getParameters().entrySet()) {
                page.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ContentViewContainer container = HSPUiFactory.getView(uri);
                if (container == null) {
                    Log.d(TAG, "no view for " + uri);
                    return;
                }
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                    @Override
                    public void onBackPressed() {
                        container.onBackButtonPressed();
                    }
                };
                dialog.setContentView(container.getView());
                // Set before show so that closeView, reached from the back key, can dismiss this
                // dialog.
                container.mDialog = dialog;
                dialog.show();
            }
        });
    }
}
