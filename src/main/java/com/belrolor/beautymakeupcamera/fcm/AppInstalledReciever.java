package com.belrolor.beautymakeupcamera.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.AbsWomenApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Registered by LaunchActivity for package installs: when the app promoted by the last FCM
 * cross-promotion ("appPackageNameFromFCM" in "fcm_cross_promo_pref") gets installed, the install
 * is logged and the stored package is cleared.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String installed = intent.getData().getSchemeSpecificPart();
        SharedPreferences prefs = context.getSharedPreferences("fcm_cross_promo_pref", Context.MODE_PRIVATE);
        if (installed.equals(prefs.getString("appPackageNameFromFCM", null))) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, installed);
            AbsWomenApplication.mFirebaseAnalytics.logEvent("cross_promo_installed", bundle);
            prefs.edit().remove("appPackageNameFromFCM").apply();
        }
    }
}
