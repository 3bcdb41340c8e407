/*
 * Base class of a screen: a subclass sets its view with setView, HSPUiLauncher stores the hosting
 * dialog in mDialog, and closeView dismisses that dialog once; by default the back key closes the
 * screen.
 */
package com.ixrorio.hsp.ui;

import android.app.Dialog;
import android.view.View;

/**
 * A screen that HSPUiLauncher shows over the game activity.
 */
public class ContentViewContainer {
    private View mView;
    Dialog mDialog;

    public ContentViewContainer(HSPUiUri uri) {
    }

    public View getView() {
        return mView;
    }

    protected void setView(View view) {
        mView = view;
    }

    protected void closeView() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected void onBackButtonPressed() {
        closeView();
    }
}
