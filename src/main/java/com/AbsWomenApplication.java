package com;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the instance, the preferences and the analytics that the ad code uses,
 * and sets up Universal Image Loader for the template screens.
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
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
