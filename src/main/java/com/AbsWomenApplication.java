package com;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: holds the instance, the preferences and the analytics that the ad code uses.
 */
public class AbsWomenApplication extends Application {

    private static AbsWomenApplication instance;
    public static SharedPreferences sharedPref;
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static AbsWomenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
