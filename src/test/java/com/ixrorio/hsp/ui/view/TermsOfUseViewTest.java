/*
 * Tests the terms-of-use screen end to end under Robolectric. The screen is opened through
 * HSPUiFactory and HSPUiLauncher over a started Unity activity; widgets are found by tag and
 * tapped. Results are read from AppBundle, the package preferences and the latest alert dialog.
 * Covered: when the agree button is enabled, the toggle-all box, advertising push boxes that
 * appear only with the ad push parameter, the back key, the confirmation text, and detail links
 * that open web pages.
 */
package com.ixrorio.hsp.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPMessage;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TermsOfUseViewTest {
    private Activity game;
    private Dialog screen;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Initializing HSPCore also initializes ResourceUtil with this activity, which the screen
        // and the colour lookups below need.
        HSPCore.getInstance().initialize(game);
        // AppBundle is static, so the return value is reset; otherwise it would carry a result
        // from an earlier test.
        AppBundle.setBundle(TermsOfUseView.RETURN_PARAM, null);
    }

    /** Closes a screen left open, which also clears the ticks that a next screen would restore. */
    @After
    public void closeScreen() {
        if (screen != null && screen.isShowing()) {
            screen.onBackPressed();
        }
    }

    private void open(boolean adPush) {
        // This stays the plain name unless the service settings map "termsOfUse" to an address;
        // then launch would open a browser and no dialog would appear.
        HSPUiUri uri = HSPUiFactory.getUiUri(HSPUiFactory.TERMS_OF_USE);
        if (adPush) {
            uri.setParameter(TermsOfUseView.AD_PUSH_PARAM, "true");
        }
        HSPUiLauncher.getInstance().launch(uri);
        // The test runs on the main looper, so launch builds the view at once and the dialog
        // already exists.
        screen = ShadowDialog.getLatestDialog();
        assertTrue(screen.isShowing());
    }

    private View view(String tag) {
        // Lookups go by view tag in the dialog's window, so renaming a tag in the layout breaks
        // them.
        return screen.getWindow().getDecorView().findViewWithTag(tag);
    }

    private CheckBox box(String tag) {
        return (CheckBox) view(tag);
    }

    private void tap(String tag) {
        view(tag).performClick();
    }

    private SharedPreferences prefs() {
        return game.getSharedPreferences(game.getPackageName(), 0);
    }

    private int agreeColor() {
        return ((ColorDrawable) view("button_agree").getBackground()).getColor();
    }

    @Test
    public void agreeWithBothRequiredSavesPushChoicesAndConfirms() {
        open(true);
        tap("checkBox_termsOfUse");
        tap("checkBox_privacy");
        tap("checkBox_push_ad");
        tap("button_agree");

        // After agreeing with ad push: result true, screen closed, the agree-alert flag and ad
        // push saved as true, night push saved as false because it was not ticked, and a
        // confirmation alert with the ad-yes, night-no message.
        assertEquals(true, AppBundle.getBundle(TermsOfUseView.RETURN_PARAM));
        assertFalse(screen.isShowing());
        assertTrue(prefs().getBoolean(HSPMessage.IS_CALL_PUSH_AGREE_ALERT, false));
        assertTrue(prefs().getBoolean(HSPMessage.AD_PUSH_KEY, false));
        assertFalse(prefs().getBoolean(HSPMessage.AD_NIGHT_PUSH_KEY, true));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals(TermsOfUseView.getLastAlertMsg(true, false), shadowOf(confirm).getMessage().toString());
    }

    @Test
    public void agreeWaitsForBothRequiredBoxes() {
        open(false);
        int notReady = ResourceUtil.getColor("hsp.toast.terms.btn.agree.background");
        int ready = ResourceUtil.getColor("hsp.toast.terms.btn.agree.background.enabled");

        tap("checkBox_termsOfUse");
        assertEquals(notReady, agreeColor());
        // With only one required box ticked, the tap must do nothing: the screen stays open and no
        // result is stored.
        tap("button_agree");
        assertTrue(screen.isShowing());
        assertNull(AppBundle.getBundle(TermsOfUseView.RETURN_PARAM));

        tap("checkBox_privacy");
        assertEquals(ready, agreeColor());
        tap("checkBox_termsOfUse");
        assertEquals(notReady, agreeColor());
    }

    @Test
    public void toggleAllTicksAndClearsEveryShownBox() {
        open(true);
        String[] boxes = {"checkBox_termsOfUse", "checkBox_privacy", "checkBox_push_ad", "checkBox_push_ad_night"};
        tap("checkBox_toggle_all");
        for (String tag : boxes) {
            assertTrue(tag, box(tag).isChecked());
        }
        // Unticking any one box unticks toggle-all; ticking it again restores toggle-all once
        // every shown box is ticked.
        tap("checkBox_push_ad_night");
        assertFalse(box("checkBox_toggle_all").isChecked());
        tap("checkBox_push_ad_night");
        assertTrue(box("checkBox_toggle_all").isChecked());

        tap("checkBox_toggle_all");
        for (String tag : boxes) {
            assertFalse(tag, box(tag).isChecked());
        }
    }

    @Test
    public void withoutAdPushParamPushBoxesAreHiddenAndPreferencesLeftAlone() {
        open(false);
        assertEquals(View.GONE, view("checkBox_push_ad").getVisibility());
        assertEquals(View.GONE, view("checkBox_push_ad_night").getVisibility());
        // Toggle-all ticks the required boxes, which is enough to agree; with the push boxes
        // hidden, no push preference and no confirmation alert are expected.
        tap("checkBox_toggle_all");
        tap("button_agree");

        assertEquals(true, AppBundle.getBundle(TermsOfUseView.RETURN_PARAM));
        assertFalse(prefs().contains(HSPMessage.IS_CALL_PUSH_AGREE_ALERT));
        assertFalse(prefs().contains(HSPMessage.AD_PUSH_KEY));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void untickingAdUnticksNight() {
        open(true);
        // The night box starts unclickable and can be ticked only while the ad box is ticked.
        assertFalse(box("checkBox_push_ad_night").isClickable());
        tap("checkBox_push_ad");
        tap("checkBox_push_ad_night");
        tap("checkBox_push_ad");

        assertFalse(box("checkBox_push_ad_night").isChecked());
        assertFalse(box("checkBox_push_ad_night").isClickable());
    }

    @Test
    public void backClosesWithFalse() {
        open(true);
        screen.onBackPressed();

        assertEquals(false, AppBundle.getBundle(TermsOfUseView.RETURN_PARAM));
        assertFalse(screen.isShowing());
    }

    @Test
    public void lastAlertMsgFollowsBothAnswersWithTodaysDate() {
        open(true);
        Calendar today = Calendar.getInstance();
        // Month and day are not zero-padded, and Calendar months start at 0, hence the +1.
        String on = "[SGGSTONE] On " + today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DATE) + " you ";

        // Agreeing to night implies the ad agreement, so only night is named; ad without night
        // names both; no ad names only night.
        assertEquals(on + "agreed to night-time advertising push messages.", TermsOfUseView.getLastAlertMsg(true, true));
        assertEquals(on + "agreed to advertising push messages and did not agree to night-time advertising push messages.",
                TermsOfUseView.getLastAlertMsg(true, false));
        assertEquals(on + "did not agree to night-time advertising push messages.", TermsOfUseView.getLastAlertMsg(false, false));
    }

    @Test
    public void detailTextsOpenTheirPagesForAToastGame() {
        open(true);
        // Each detail text should open its page in the browser, with the three navigation
        // parameters appended in order.
        tap("textView_termsOfUse_detail");
        Intent terms = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://terms.example.com/terms?_gnbShow=false&_history=false&_closecurrentview=true",
                terms.getDataString());

        tap("textView_privacy_detail");
        assertEquals("https://terms.example.com/privacy?_gnbShow=false&_history=false&_closecurrentview=true",
                shadowOf(game).getNextStartedActivity().getDataString());
    }
}
