/*
 * Shows a terms-of-use consent screen with two required check boxes (terms and privacy), optional
 * advertising-push and night advertising-push boxes shown only when the URI asks for them, a
 * toggle-all box and an agree button. Check states live in static fields that the listeners
 * update. A newly built instance restores them in setViewEvent before any listener is attached,
 * and they are cleared only when the view closes. Listeners keep toggle-all and the agree button
 * color in step with the boxes. Agreeing saves the push choices to preferences, shows a summary
 * dialog on the game activity and closes the view with a success flag in AppBundle.
 */
package com.ixrorio.hsp.ui.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPMessage;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

import java.util.Calendar;

public class TermsOfUseView extends ContentViewContainer {
    private static final String TAG = "TermsOfUseView";

    /**
     * AD_PUSH_PARAM is the URI parameter read in setViewEvent, and RETURN_PARAM is the AppBundle
     * key written when the view closes.
     */
    public static String AD_PUSH_PARAM = "adPushParam";
    public static String RETURN_PARAM = "returnParam";
    public static String SCREEN_WIDTH_PARAM_PORT = "screenWidthParamPort";
    public static String SCREEN_HEIGHT_PARAM_PORT = "screenHeightParamPort";
    public static String SCROLL_HEIGHT_PARAM_PORT = "scrollHeightParamPort";
    public static String LAYOUT_WIDTH_PARAM_PORT = "layoutWidthParamPort";
    public static String SCREEN_WIDTH_PARAM_LAND = "screenWidthParamLand";
    public static String SCREEN_HEIGHT_PARAM_LAND = "screenHeightParamLand";
    public static String SCROLL_HEIGHT_PARAM_LAND = "scrollHeightParamLand";
    public static String LAYOUT_WIDTH_PARAM_LAND = "layoutWidthParamLand";

    private HSPUiUri mUri;

    /**
     * Static, so it refers to the layout of the most recently constructed instance, which every
     * static helper and listener below works on.
     */
    private static View mMainView;

    /**
     * Overwritten from the URI in every setViewEvent call, so the initial true remains only if
     * reading the parameter throws.
     */
    private static boolean mShowPushAd = true; // show push button if true, otherwise, not show.
    
    private static CheckBox checkBox_toggle_all;
    private static CheckBox checkBox_termsOfUse;
    private static CheckBox checkBox_privacy;
    private static CheckBox checkBox_push_ad;
    private static CheckBox checkBox_push_ad_night;
    private static TextView textView_push_ad_night;
    private static Button button_agree;

    /**
     * Last known check states. They outlive any single instance and are what setViewEvent restores
     * into freshly inflated boxes.
     */
    private static boolean mTermsOfUse = false;
    private static boolean mPrivacy = false;
    private static boolean mPushAd = false;
    private static boolean mPushAdNight = false;

    /**
     * The layout must be inflated and stored in mMainView before setViewEvent runs, because every
     * widget is looked up through it.
     */
    public TermsOfUseView(HSPUiUri uri) {
        super(uri);
        Log.d(TAG, "TermsOfUseView  : " + uri);
        mUri = uri;
        mMainView = ResourceUtil.getLayout("hsp_terms_of_use");
        setView(mMainView);
        setViewEvent();
    }

    /**
     * Publishes the outcome under RETURN_PARAM before closing and clears the stored states, so the
     * next time the screen opens all boxes start unchecked.
     */
    private void closeCurrentView(boolean isSuccess) {
        AppBundle.setBundle(RETURN_PARAM, isSuccess);
        resetCheckBoxValues();
        closeView();
    }

    @Override
    protected void onBackButtonPressed() {
        // Back press closes with a false result, through the same path used on a successful
        // agreement.
        closeCurrentView(false);
    }

    /**
     * mShowPushAd is not reset here; it is recomputed from the URI when the next view is built.
     */
    private static void resetCheckBoxValues() {
        mTermsOfUse = false;
        mPrivacy = false;
        mPushAd = false;
	    mPushAdNight = false;
    }

    /**
     * Only changes the background color. Whether agreeing actually proceeds is decided separately
     * in the agree listener.
     */
    private static void setReadyToAgree(View widget, boolean isReady) {
        if(isReady) {
            widget.setBackgroundColor(ResourceUtil.getColor("hsp.toast.terms.btn.agree.background.enabled"));
        } else {
            widget.setBackgroundColor(ResourceUtil.getColor("hsp.toast.terms.btn.agree.background"));
        }
    }

    /**
     * Checks effected only when every counted box is checked. With needOption false the two option
     * boxes are ignored, so terms and privacy checked give toggle-all checked even if the hidden
     * ad boxes are unchecked. With needOption true, terms, privacy and ad checked but night
     * unchecked leave it unchecked.
     */
    private static void checkAllToggle(CheckBox condition1, CheckBox condition2, CheckBox optionCondition1, CheckBox optionCondition2, boolean needOption, CheckBox effected) {
        if(needOption) {
            if(condition1.isChecked() && condition2.isChecked() && optionCondition1.isChecked() && optionCondition2.isChecked()) {
                effected.setChecked(true);
            } else {
                effected.setChecked(false);
            }
        } else {
            if(condition1.isChecked() && condition2.isChecked()) {
                effected.setChecked(true);
            } else {
                effected.setChecked(false);
            }
        }
    }

    /**
     * Adds to the current padding rather than replacing it, so calling it twice on the same view
     * doubles the offset.
     */
    private void modifyViewPadding(View v, int left, int top, int right, int bottom) {
        v.setPadding(v.getPaddingLeft() + left, v.getPaddingTop() + top, v.getPaddingRight() + right, v.getPaddingBottom() + bottom);
    }

    /**
     * Reads the URI parameter, then looks up and restores the widgets, and attaches listeners
     * last; mMainView must already be set.
     */
    private void setViewEvent() {
        Log.d(TAG, "setViewEvent");

        View adPushView = mMainView.findViewWithTag("checkBox_push_ad");
        View adPushNightView = mMainView.findViewWithTag("checkBox_push_ad_night");

        try {
            // Boolean.valueOf returns true only for the text "true" in any letter case, so any
            // other value turns the advertising boxes off.
            mShowPushAd = Boolean.valueOf(mUri.getParameter(AD_PUSH_PARAM));
        } catch (Exception e) {
            // do nothing
        }

        if(mShowPushAd) {
            adPushView.setVisibility(View.VISIBLE);
            adPushNightView.setVisibility(View.VISIBLE);

	    // change root layout width to WRAP_CONTENT
	    View layoutCheckbox = mMainView.findViewWithTag("layoutCheckboxRoot");
	    // Only when the advertising boxes are shown is the checkbox container's width set to wrap
	    // its content; otherwise the layout keeps its inflated width.
	    layoutCheckbox.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;			


        } else {
            adPushView.setVisibility(View.GONE);
            adPushNightView.setVisibility(View.GONE);
        }

        checkBox_toggle_all = mMainView.findViewWithTag("checkBox_toggle_all");
        checkBox_termsOfUse = mMainView.findViewWithTag("checkBox_termsOfUse");
        checkBox_privacy = mMainView.findViewWithTag("checkBox_privacy");
        checkBox_push_ad = mMainView.findViewWithTag("checkBox_push_ad");
        checkBox_push_ad_night = mMainView.findViewWithTag("checkBox_push_ad_night");
        // Looked up with the same tag as the night check box, so this is that same view. Its text
        // color is what marks the night option as enabled or disabled.
        textView_push_ad_night = mMainView.findViewWithTag("checkBox_push_ad_night");
        button_agree = mMainView.findViewWithTag("button_agree");

        // Restored before the listeners are attached at the end of this method, so none of them
        // fire. The night box's state, toggle-all and the agree button are therefore set by hand
        // just below.
        checkBox_termsOfUse.setChecked(mTermsOfUse);
        checkBox_privacy.setChecked(mPrivacy);
        checkBox_push_ad.setChecked(mPushAd);
	    checkBox_push_ad_night.setChecked(mPushAdNight);
        // The night box can only be toggled while the advertising box is checked, mirroring what
        // pushAdListener does on later changes.
        checkBox_push_ad_night.setClickable(mPushAd);
        textView_push_ad_night.setTextColor(ResourceUtil.getColor(mPushAd ? "hsp.toast.terms.text.checkbox" : "hsp.toast.terms.text.checkbox.disabled"));

        // mShowPushAd decides whether the two advertising boxes count toward toggle-all, matching
        // whether they are visible.
        checkAllToggle(checkBox_termsOfUse, checkBox_privacy, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);

        // Only the two required boxes decide the agree color; the advertising ones never affect
        // it.
        if(mTermsOfUse && mPrivacy) {
            setReadyToAgree(button_agree, true);
        } else {
            setReadyToAgree(button_agree, false);
        }

        // extra left padding for the checkboxes on older platforms
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){	
                // Below API 17 (JELLY_BEAN_MR1) each check box gets 50 extra pixels of left
                // padding, added to what the layout already defines.
                View view_toggle_all = mMainView.findViewWithTag("checkBox_toggle_all");
                View view_termsOfUse = mMainView.findViewWithTag("checkBox_termsOfUse");
                View view_privacy = mMainView.findViewWithTag("checkBox_privacy");
                View view_push_ad = mMainView.findViewWithTag("checkBox_push_ad");
                View view_push_ad_night = mMainView.findViewWithTag("checkBox_push_ad_night");
                modifyViewPadding(view_toggle_all, 50, 0, 0, 0);
                modifyViewPadding(view_termsOfUse, 50, 0, 0, 0);
                modifyViewPadding(view_privacy, 50, 0, 0, 0);
                modifyViewPadding(view_push_ad, 50, 0, 0, 0);
                modifyViewPadding(view_push_ad_night, 50, 0, 0, 0);
        }

        // Registered as a click listener, not a checked-change listener, so the setChecked calls
        // in checkAllToggle do not trigger it. Each setChecked here that changes a state fires
        // that box's own listener, which updates the stored flag, the agree color and toggle-all.
        // The advertising boxes are changed only when they are visible.
        View.OnClickListener toggleAllListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(checkBox_toggle_all.isChecked()) {
                    if(mShowPushAd) {
                        checkBox_termsOfUse.setChecked(true);
                        checkBox_privacy.setChecked(true);
                        checkBox_push_ad.setChecked(true);
                        checkBox_push_ad_night.setChecked(true);
                    } else {
                        checkBox_termsOfUse.setChecked(true);
                        checkBox_privacy.setChecked(true);
                    }
                } else {
                    if(mShowPushAd) {
                        checkBox_termsOfUse.setChecked(false);
                        checkBox_privacy.setChecked(false);
                        checkBox_push_ad.setChecked(false);
                        checkBox_push_ad_night.setChecked(false);
                    } else {
                        checkBox_termsOfUse.setChecked(false);
                            checkBox_privacy.setChecked(false);                 
                    }
                }
            }
        };


        // Stores the new state and recomputes toggle-all. It colors the agree button as ready only
        // when terms is also checked, and unchecking always marks it not ready.
        CompoundButton.OnCheckedChangeListener  privacyListener = 
                new CompoundButton.OnCheckedChangeListener(){

                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                        mPrivacy = isChecked;

                        checkAllToggle(checkBox_termsOfUse, checkBox_privacy, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);

                        if(isChecked) {
                            if(checkBox_termsOfUse.isChecked()) {
                                setReadyToAgree(button_agree, true);
                            }
                        } else {
                            setReadyToAgree(button_agree, false);
                        }
                    }
                };

        // Mirror of the privacy listener with the roles of the two required boxes swapped.
        CompoundButton.OnCheckedChangeListener termsOfUseListener = 
                new CompoundButton.OnCheckedChangeListener(){

                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                        mTermsOfUse = isChecked;

                        checkAllToggle(checkBox_termsOfUse, checkBox_privacy, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);

                        if(isChecked) {
                            if(checkBox_privacy.isChecked()) {
                                setReadyToAgree(button_agree, true);
                            }
                        } else {
                            setReadyToAgree(button_agree, false);
                        }
                    }
                };

        // Unchecking the advertising box also unchecks the night box. That fires
        // pushAdNightListener, which clears mPushAdNight, and the night box is made unclickable
        // with the disabled text color.
        CompoundButton.OnCheckedChangeListener pushAdListener = 
                new CompoundButton.OnCheckedChangeListener(){

                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                        mPushAd = isChecked;
                        
                        if(isChecked) {
                            checkBox_push_ad_night.setClickable(true);
                            textView_push_ad_night.setTextColor(ResourceUtil.getColor("hsp.toast.terms.text.checkbox"));
                        } else {
                            checkBox_push_ad_night.setChecked(false);
                            checkBox_push_ad_night.setClickable(false);
                            textView_push_ad_night.setTextColor(ResourceUtil.getColor("hsp.toast.terms.text.checkbox.disabled")); // disabled text color
                        }

                        // Runs after the night box may have been cleared above, so toggle-all
                        // reflects both changes.
                        checkAllToggle(checkBox_termsOfUse, checkBox_privacy, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);
                    }
                };

        CompoundButton.OnCheckedChangeListener pushAdNightListener = 
                new CompoundButton.OnCheckedChangeListener(){

                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                        mPushAdNight = isChecked;

                        checkAllToggle(checkBox_termsOfUse, checkBox_privacy, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);
                    }
                    
                };

        // Tapping agree does nothing unless both required boxes are checked, regardless of the
        // button color.
        View.OnClickListener agreeListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(checkBox_privacy.isChecked() && checkBox_termsOfUse.isChecked()) {
                    if (mShowPushAd) {
                        // Push choices are saved only when the advertising boxes are shown.
                        // IS_CALL_PUSH_AGREE_ALERT records that this agreement step ran.
                        PreferenceUtil.savePreferenceWithPackg(HSPMessage.IS_CALL_PUSH_AGREE_ALERT, true);
                        PreferenceUtil.savePreferenceWithPackg(HSPMessage.AD_PUSH_KEY, checkBox_push_ad.isChecked());
                        PreferenceUtil.savePreferenceWithPackg(HSPMessage.AD_NIGHT_PUSH_KEY, checkBox_push_ad_night.isChecked());

                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder;
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                    builder = new AlertDialog.Builder(HSPCore.getInstance().getGameActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                                } else {
                                    builder = new AlertDialog.Builder(HSPCore.getInstance().getGameActivity());
                                }

                                // The message is built from the box states at the moment the
                                // dialog is created; see getLastAlertMsg.
                                builder.setMessage(getLastAlertMsg(checkBox_push_ad.isChecked(), checkBox_push_ad_night.isChecked()));
                                builder.setPositiveButton(ResourceUtil.getString("hsp.push.last.alert.msg.confirm"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Confirming only logs the choices, which were already
                                        // written to preferences before the dialog was built.
                                        boolean agreedAd = checkBox_push_ad.isChecked();
                                        boolean agreedNight = checkBox_push_ad_night.isChecked();
                                        Log.d(TAG, "AdPushAgreement: agreedAd = " + agreedAd + "  agreedNight= " + agreedNight);
                                        Log.d(TAG, "Not synced to server yet. AdPush information will be synced to server after login.");
                                    }
                                });

                                // Not cancelable, so the dialog can only be dismissed with its
                                // confirm button.
                                builder.setCancelable(false);
                                builder.show();
                            }
                        });
                    }

                    // Reached whether the advertising boxes are shown or hidden. It does not wait
                    // for the dialog to be confirmed.
                    closeCurrentView(true);
                }
            }
        };

        checkBox_privacy.setOnCheckedChangeListener(privacyListener);
        checkBox_termsOfUse.setOnCheckedChangeListener(termsOfUseListener);
        checkBox_push_ad.setOnCheckedChangeListener(pushAdListener);
        checkBox_push_ad_night.setOnCheckedChangeListener(pushAdNightListener);

        checkBox_toggle_all.setOnClickListener(toggleAllListener);
        button_agree.setOnClickListener(agreeListener);

        // Each detail link first loads the service properties. Its page opens only when loading
        // succeeds and HSPServiceDomain.isToastGame() is true; in every other case the link just
        // logs. The page opens without the navigation bar or history and with _closecurrentview
        // set.
        TextView gameUseWebBtn = mMainView.findViewWithTag("textView_termsOfUse_detail");
        gameUseWebBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HSPServiceProperties props = HSPCore.getInstance().getServiceProperties();
                props.loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB() {

                    @Override
                    public void onServicePropertiesLoad(final HSPResult loadResult) {
                        if (loadResult.isSuccess() == false) {
                            // error handling
                            Log.d(TAG, "there is error with getting LNC Info");
                        } else {
                            if (HSPServiceDomain.isToastGame() == true) {
                                // it is for only ToastGame
                                HSPUiUri pageUri = HSPUiFactory.getUiUri("supports.terms.ixrorio");
                                pageUri.setParameter("_gnbShow", "false");
                                pageUri.setParameter("_history", "false");
                                pageUri.setParameter("_closecurrentview", "true");
                                HSPUiLauncher.getInstance().launch(pageUri);
                            } else {
                                Log.d(TAG, "it is for only ToastGame");
                            }
                        }
                    }
                });
            }

        });

        // Same flow as the terms link, opening the personal-collection page instead.
        TextView privacyWebBtn = mMainView.findViewWithTag("textView_privacy_detail");
        privacyWebBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HSPServiceProperties props = HSPCore.getInstance().getServiceProperties();
                props.loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB() {

                    @Override
                    public void onServicePropertiesLoad(final HSPResult loadResult) {
                        if (loadResult.isSuccess() == false) {
                            // error handling
                            Log.d(TAG, "there is error with getting LNC Info");
                        } else {
                            if (HSPServiceDomain.isToastGame() == true) {
                                // it is for only ToastGame
                                HSPUiUri pageUri = HSPUiFactory.getUiUri("supports.terms.personal.collection");
                                pageUri.setParameter("_gnbShow", "false");
                                pageUri.setParameter("_history", "false");
                                pageUri.setParameter("_closecurrentview", "true");
                                HSPUiLauncher.getInstance().launch(pageUri);
                            } else {
                                Log.d(TAG, "it is for only ToastGame");
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Formats the confirmation text from the app name, the current date and two choice phrases;
     * Calendar.MONTH is zero-based, hence the +1. The third phrase is empty when both flags are
     * equal and is the accept-agree text otherwise. The fourth is the agree text if night is true,
     * else the disagree text. For example, advertisement true and night false give the
     * accept-agree text followed by the disagree text, while both false give an empty third phrase
     * and the disagree text.
     */
    public static String getLastAlertMsg(boolean advertisement, boolean night) {
        Log.d(TAG, "getLastAlertMsg::" + advertisement + " :: night :: " + night);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        return ResourceUtil.getString("hsp.push.last.alert.msg", AppUtil.getDefaultAppName(ResourceUtil.getContext()),
                year, month, day, ((advertisement == night) ? "" : ResourceUtil
                        .getString("hsp.push.last.alert.msg.accept.agree")),
                night ? ResourceUtil.getString("hsp.push.last.alert.msg.agree") : ResourceUtil
                        .getString("hsp.push.last.alert.msg.disagree"));

    }

}
