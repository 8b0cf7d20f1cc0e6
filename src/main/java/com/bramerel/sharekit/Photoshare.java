/*
 * onCreate reads the saved picture's Uri from the Intent data and the ad unit from the
 * "NativeAdId" extra, then shows the picture and wires the share button. Flags in the default
 * shared preferences decide whether the native ad loads and how often the rate-us sheet appears.
 * The visit count and the feedback flag live in a separate preference file named by RateApp. Other
 * screens call updateFeedBackGivenPreference to stop or restore the sheet.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;

/**
 * The share screen every editor ends on: shows the picture just saved (the Intent's data), shares
 * it to other apps, shows the native ad of the "NativeAdId" unit and, as the remote flags allow,
 * the rate-us sheet.
 */
public class Photoshare extends AppCompatActivity {

    /**
     * Keys in RateApp's preference file, not in the default preferences that hold the flags.
     */
    private static final String FEEDBACK_GIVEN = "feedBackGiven";
    private static final String SHARE_COUNT = "shareCount";

    public Uri imageUri;
    public String nativeAdId;
    public SharedPreferences preferences;
    public CommonMethods commonMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoshare);
        imageUri = getIntent().getData();
        nativeAdId = getIntent().getStringExtra("NativeAdId");
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        commonMethods = new CommonMethods(this);

        ((ImageView) findViewById(R.id.share_image)).setImageURI(imageUri);
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        // The "1" default shows the ad when the flag was never stored.
        if (preferences.getString("native_share", "1").equals("1")) {
            loadNativeAd();
        }
        // A recreation restores an offered sheet and is no new visit.
        if (savedInstanceState == null) {
            showRateUsIfDue();
        }
    }

    private void shareImage() {
        Uri uri = imageUri;
        // Below Q callers pass a file Uri or a bare path: it leaves the app through the FileProvider.
        if (uri.getScheme() == null || uri.getScheme().equals("file")) {
            // FileProvider throws if this authority, or the folder holding the file, is not
            // declared for the app's provider.
            uri = FileProvider.getUriForFile(this, "com.evnonex.newpicframe" + getString(R.string.file_provider_name),
                    new File(uri.getPath()));
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content Uri without holding a storage permission of its
        // own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    private void loadNativeAd() {
        AdLoader adLoader = new AdLoader.Builder(this, nativeAdId)
                .forNativeAd(nativeAd -> {
                    TemplateView template = findViewById(R.id.share_native_ad);
                    template.setStyles(new NativeTemplateStyle.Builder().build());
                    template.setVisibility(View.VISIBLE);
                    template.setNativeAd(nativeAd);
                    nativeAd.setOnPaidEventListener(adValue -> {
                        commonMethods.Paid_Ad_Impression(adValue, nativeAdId);
                        commonMethods.Daily_Ads_Revenue(adValue);
                    });
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The template stays hidden.
                        Log.e("TAG", loadAdError.getMessage());
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * While "rateus_panel" is "1" and no feedback was given, every "rateus_interval"-th visit
     * offers the rate-us sheet.
     */
    private void showRateUsIfDue() {
        SharedPreferences ratePrefs = ratePreferences(this);
        // Once feedback is given or the panel is turned off, the visit count stops growing.
        if (!preferences.getString("rateus_panel", "1").equals("1") || ratePrefs.getBoolean(FEEDBACK_GIVEN, false)) {
            return;
        }
        // The count is stored before the check, so each first creation counts once even when no
        // sheet follows.
        int count = ratePrefs.getInt(SHARE_COUNT, 0) + 1;
        ratePrefs.edit().putInt(SHARE_COUNT, count).apply();
        // With the default interval "3", visits 1 and 2 show nothing, visit 3 shows the sheet,
        // then 6, 9 and so on; the flag must hold a whole number.
        if (count % Integer.parseInt(preferences.getString("rateus_interval", "3")) == 0) {
            new RateApp(this, getSupportFragmentManager()).showFeedBackDialog(this);
        }
    }

    private static SharedPreferences ratePreferences(Context context) {
        // A RateApp is built only to read its PREF_NAME, which names the file holding the count
        // and the feedback flag.
        return context.getSharedPreferences(new RateApp().PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True stops showRateUsIfDue for good; false lets the count resume from where it stopped.
     */
    public static void updateFeedBackGivenPreference(Context context, boolean given) {
        ratePreferences(context).edit().putBoolean(FEEDBACK_GIVEN, given).apply();
    }
}
