/*
 * Shows CustomRateUsDialog as a non-cancelable bottom sheet through the FragmentManager given to
 * the two-argument constructor.
 */
package com.bramerel.sharekit;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public class RateApp {
    public Context context;
    private FragmentManager supportFragManager;
    public final String PREF_NAME = "RateThisApp";

    public RateApp() {
    }

    public void showFeedBackDialog(Context context){

      CustomRateUsDialog customBottomAppRateUs = new CustomRateUsDialog(context);
        // Requires the two-argument constructor, because the no-argument one leaves
        // supportFragManager null.
        customBottomAppRateUs.show(supportFragManager, "customBottomsheet");
        // Once this is set, back presses and taps outside no longer close the sheet, so it only
        // closes through its own dismiss calls.
        customBottomAppRateUs.setCancelable(false);

    }

    public RateApp(Context context, FragmentManager supportFragManager) {
        this.context = context;
        this.supportFragManager = supportFragManager;
    }
}
