/*
 * Fetches Firebase Remote Config and copies its values into the default shared preferences, where
 * other classes read them; AppOpenManager, for one, reads "loadingad" as its countdown length. The
 * constructor binds to an activity and its preferences, and fetchRemoteConfig sets a zero minimum
 * fetch interval and XML defaults, then calls fetchAndActivate. When that task completes, whether
 * or not it succeeded, displayWelcomeMessage reads each key as a string and writes it back under
 * the same name. The one exception is vipmode, which becomes the boolean "subscription". All
 * writes use apply, so the in-memory preferences change at once and the disk write happens in the
 * background.
 */
package com.belrolor.beautymakeupcamera.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.belrolor.beautymakeupcamera.R;

public class FirebaseRemote {
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Acts as the lifecycle owner of the completion listener and as the context for the default
     * preferences.
     */
    private Activity activity;
    private SharedPreferences msharedPreferences;
    /**
     * A single editor shared by both apply calls in displayWelcomeMessage.
     */
    private SharedPreferences.Editor editor;
    private String TAG = "storymaker";

    public FirebaseRemote(Activity activity) {
        this.activity = activity;
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        editor = msharedPreferences.edit();
        // The default FirebaseRemoteConfig instance, shared with any other code that calls
        // getInstance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public void fetchRemoteConfig() {
        // A zero minimum interval sends every fetchAndActivate to the backend instead of serving
        // it from the last cached fetch; the backend may still throttle frequent fetches.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        // Both setters return Tasks that are not awaited, so the fetch below starts right after
        // them.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Values in remote_config_defaults are what getString returns for keys the fetched config
        // does not carry.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


        // The listener is tied to the activity and removed when the activity stops. If the
        // activity stops before the fetch completes, displayWelcomeMessage does not run and the
        // preferences keep their old values.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // True when newly fetched values were activated; false when the active
                            // config was already current.
                            boolean updated = task.getResult();
                            Log.d(TAG, "oncomplete remote config: " + updated);

                        } else {
                            Log.e(TAG, "failed");
                        }

                        // Runs on failure too, so the preferences are then refreshed from whatever
                        // config is active, or from the defaults.
                        displayWelcomeMessage();
                    }
                });


    }

    /**
     * Shows no UI; it only copies config values into the default preferences through the shared
     * editor.
     */
    private void displayWelcomeMessage() {

        String vipmode = mFirebaseRemoteConfig.getString("vipmode");
        // Only the exact string "0" stores subscription = true. Any other value, including an
        // empty string for a key absent everywhere, stores false; for example, "1" logs the
        // subscribed message and stores false.
        if (vipmode.equals("0")) {
            Log.e(TAG, "vipmode free " + vipmode);
            editor.putBoolean("subscription", true);
            // The vipmode result is applied on its own, before the remaining keys are batched into
            // the final apply.
            editor.apply();
        } else {
            Log.e(TAG, "vipmode subsribed " + vipmode);
            editor.putBoolean("subscription", false);
            editor.apply();
        }


        // Every key read from here on is later put under its own name; the reads and puts are
        // interleaved, but each value read is stored.
        String loadingad = mFirebaseRemoteConfig.getString("loadingad");
        String inter_splash = mFirebaseRemoteConfig.getString("inter_splash");
        String open_ad = mFirebaseRemoteConfig.getString("open_ad");
        String native_exit_dialog = mFirebaseRemoteConfig.getString("native_exit_dialog");
        String inter_template_share = mFirebaseRemoteConfig.getString("inter_template_share");
        String native_category = mFirebaseRemoteConfig.getString("native_category");
        String inter_category = mFirebaseRemoteConfig.getString("inter_category");
        String inter_template_mask_backpress = mFirebaseRemoteConfig.getString("inter_template_mask_backpress");
        String banner_ad_greeting = mFirebaseRemoteConfig.getString("banner_ad_greeting");
        String native_home = mFirebaseRemoteConfig.getString("native_home");
        String native_language = mFirebaseRemoteConfig.getString("native_language");
        String banner_donebtn_template = mFirebaseRemoteConfig.getString("banner_donebtn_template");
        String native_template_masking = mFirebaseRemoteConfig.getString("native_template_masking");
        String native_share = mFirebaseRemoteConfig.getString("native_share");
        String banner_editor = mFirebaseRemoteConfig.getString("banner_editor");
        String banner_neonpage = mFirebaseRemoteConfig.getString("banner_neonpage");
        String inter_grid_share = mFirebaseRemoteConfig.getString("inter_grid_share");
        String inter_grid_backpress = mFirebaseRemoteConfig.getString("inter_grid_backpress");
        String inter_grid = mFirebaseRemoteConfig.getString("inter_grid");
        String inter_greet_backpress = mFirebaseRemoteConfig.getString("inter_greet_backpress");
        String inter_makeup_page = mFirebaseRemoteConfig.getString("inter_makeup_page");
        String inter_shapes_page = mFirebaseRemoteConfig.getString("inter_shapes_page");
        String banner_makeuppage = mFirebaseRemoteConfig.getString("banner_makeuppage");
        String banner_ad_grid = mFirebaseRemoteConfig.getString("banner_ad_grid");
        String inter_neonpage = mFirebaseRemoteConfig.getString("inter_neonpage");
        String inter_neonpage_backpress = mFirebaseRemoteConfig.getString("inter_neonpage_backpress");
        String inter_selfiecampage = mFirebaseRemoteConfig.getString("inter_selfiecampage");
        String inter_selfiepage_back = mFirebaseRemoteConfig.getString("inter_selfiepage_back");

        String rate_app_mode = mFirebaseRemoteConfig.getString("rate_app_mode");
        editor.putString("rate_app_mode", rate_app_mode);

        String rateus_interval = mFirebaseRemoteConfig.getString("rateus_interval");
        editor.putString("inter_selfiepage_back", inter_selfiepage_back);
        String inter_facetune_backpress = mFirebaseRemoteConfig.getString("inter_facetune_backpress");
        editor.putString("inter_facetune_backpress", inter_facetune_backpress);
        String inter_facetune_donebtn = mFirebaseRemoteConfig.getString("inter_facetune_donebtn");
        editor.putString("inter_facetune_donebtn", inter_facetune_donebtn);
        String banner_splash = mFirebaseRemoteConfig.getString("banner_splash");
        editor.putString("banner_splash", banner_splash);
        String rewarded_save_share = mFirebaseRemoteConfig.getString("rewarded_save_share");

        editor.putString("rewarded_save_share", rewarded_save_share);
        String rateus_panel = mFirebaseRemoteConfig.getString("rateus_panel");
        editor.putString("rateus_panel", rateus_panel);

        editor.putString("inter_selfiecampage", inter_selfiecampage);
        String inter_makeuppage_backpress = mFirebaseRemoteConfig.getString("inter_makeuppage_backpress");
        String banner_ad_neonpage = mFirebaseRemoteConfig.getString("banner_ad_neonpage");
        editor.putString("inter_neonpage_backpress", inter_neonpage_backpress);
        editor.putString("inter_neonpage", inter_neonpage);
        editor.putString("inter_makeup_page", inter_makeup_page);
        editor.putString("banner_makeuppage", banner_makeuppage);

        editor.putString("banner_ad_grid", banner_ad_grid);

        editor.putString("banner_ad_neonpage", banner_ad_neonpage);
        editor.putString("banner_neonpage", banner_neonpage);
        editor.putString("inter_makeuppage_backpress", inter_makeuppage_backpress);

        editor.putString("inter_greet_backpress", inter_greet_backpress);
        editor.putString("inter_grid", inter_grid);
        editor.putString("banner_editor", banner_editor);


        editor.putString("inter_grid_share", inter_grid_share);
        editor.putString("inter_grid_backpress", inter_grid_backpress);
        editor.putString("inter_shapes_page", inter_shapes_page);



        editor.putString("native_share", native_share);
        editor.putString("banner_ad_greeting", banner_ad_greeting);
        editor.putString("native_home", native_home);
        editor.putString("native_language", native_language);
        editor.putString("banner_donebtn_template", banner_donebtn_template);
        editor.putString("native_template_masking", native_template_masking);
        editor.putString("inter_template_share", inter_template_share);
        editor.putString("inter_category", inter_category);
        editor.putString("inter_template_mask_backpress", inter_template_mask_backpress);
        editor.putString("native_category", native_category);
        editor.putString("native_exit_dialog", native_exit_dialog);
        // AppOpenManager.fetchAd parses this key with Integer.parseInt, so it must hold a decimal
        // millisecond count such as "15000".
        editor.putString("loadingad", loadingad);
        editor.putString("inter_splash", inter_splash);
        editor.putString("open_ad", open_ad);

        editor.putString("rateus_interval", rateus_interval);


        // One apply saves all the puts above together; readers in the same process see the new
        // values immediately, while the disk write finishes later.
        editor.apply();

        // These log lines do not affect the stored values.
        Log.e("TAG", "native_exit_dialog: " + native_exit_dialog);
        Log.e("TAG", "inter_facetune_donebtn: " + inter_facetune_donebtn);
        Log.e("TAG", "inter_greet_backpress: " + inter_greet_backpress);
        Log.e("TAG", "inter_category: " + inter_category);
        Log.e("TAG", "inter_template_share: " + inter_template_share);
        Log.e("TAG", "native_category: " + native_category);
        Log.e("TAG", "rateus_interval: " + rateus_interval);
        Log.e("rate_app_mode", "rate_app_mode: " + rate_app_mode);
    }
}
