/*
 * Reports ad revenue to Firebase Analytics, checks network state, writes default shared
 * preferences and switches the app locale. Daily_Ads_Revenue keeps small revenue amounts in the
 * "TroasCache" float of AbsWomenApplication.sharedPref and only sends the total once it reaches
 * 0.01. Paid_Ad_Impression sends each impression's value straight away. Both go through
 * firebaseLogEvents. The constructor's context is used by isConnectedToInternet and updateLocale,
 * while the save methods use the context passed to them.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.AbsWomenApplication;
import com.google.android.gms.ads.AdValue;

import java.util.Locale;

public class CommonMethods {
    private Context context;

    public CommonMethods(Context context) {
        this.context = context;
    }


    /**
     * Sends the total with a fixed "USD" currency under the "Daily_Ads_Revenue" event; only
     * Daily_Ads_Revenue calls it, after the threshold is reached.
     */
    private void LogTroasFirebaseAdRevenueEvent(float total) {

        Bundle bundle = new Bundle();
        bundle.putDouble("value", total);
        bundle.putString("currency", "USD");
        firebaseLogEvents("Daily_Ads_Revenue", bundle);
        Log.e("revenue", "LogTroasFirebaseAdRevenueEvent Daily_Ads_Revenue :" + bundle);
    }




    public void Daily_Ads_Revenue(AdValue adValue){
        SharedPreferences.Editor editor = AbsWomenApplication.sharedPref.edit();

        // Micros are converted to currency units, so 4500 micros becomes 0.0045.
        double micros = adValue.getValueMicros();
        double revenue = micros / 1000000;

        // Revenue is accumulated and only logged once it reaches 0.01
        float mTroas =  AbsWomenApplication.sharedPref.getFloat("TroasCache",0);
        // Example: a cache of 0.004 plus 0.0045 gives 0.0085, which is below 0.01 and is stored.
        // The next 0.0045 brings it to 0.013, which is logged, and the cache is reset to 0. The
        // sum is stored as a float, so it is only float-precise.
        float mTroasTotal = (float) (mTroas + revenue);

        if (mTroasTotal >= 0.01) {
            LogTroasFirebaseAdRevenueEvent(mTroasTotal);
            editor.putFloat("TroasCache", 0);

        } else {
            editor.putFloat("TroasCache", mTroasTotal);
        }
        // apply writes asynchronously, so a read made soon after still sees the new value through
        // the same SharedPreferences instance.
        editor.apply();
    }

     public void Paid_Ad_Impression(AdValue adValue, String unitID) {

        Bundle bundle = new Bundle();
        // Unlike Daily_Ads_Revenue this sends every impression with its own currency code, for
        // example 12000 micros as 0.012.
        bundle.putDouble("value", (adValue.getValueMicros() / 1E06));
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putString("precision", String.valueOf(adValue.getPrecisionType()));
        bundle.putString("adunitid", unitID);
        bundle.putString("network", "Admob");
        Log.e("revenue", "Daily_Ads_Revenue paid_ad_impression :" + bundle);
        firebaseLogEvents("paid_ad_impression", bundle);
     }

   private void firebaseLogEvents(String event, Bundle bundle) {

       AbsWomenApplication.mFirebaseAnalytics.logEvent(event, bundle);
    }

    public boolean isConnectedToInternet() {

        boolean connected = false;
        try {
            // Returns true as soon as any reported network is CONNECTED. Any exception, or a null
            // manager or array, leaves the result false.
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo[] netArray = cm.getAllNetworkInfo();
                if (netArray != null) {
                    for (final NetworkInfo netInfo : netArray) {
                        if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                            connected = true;
                            break;
                        }
                    }
                }
            }
        } catch (final Exception e) {

        }
        return connected;
    }



    /**
     * These helpers write to the default shared preferences of the given context, not the
     * constructor's context.
     */
    public void saveBoolean(String key, boolean value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void saveInt(String key, int value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void saveString(String key, String value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }


    public void updateLocale(String language) {

        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // Changes the configuration of this context's Resources in place, so strings loaded
        // afterwards through it use the new language.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }




}
