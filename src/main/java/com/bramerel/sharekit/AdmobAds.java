/*
 * Each refresh call builds a fresh AdLoader for the unit and reports every paid event through
 * CommonMethods. On load, the ad is drawn into the container, or, for an instance built without a
 * container, kept in dialogAd. The dialog flow is refreshAd_dialog, then getadLoaded_dialog, then
 * displayAdmobAdOnLoad_Dialog with the dialog's container. A click passes the state string of the
 * call that loaded the ad to the listener.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads one native ad of a unit and shows it in a container: the home ad, the language screen's
 * ad (main unit, then a backup unit into the same container) or the exit dialog's ad, which is
 * kept until the dialog asks for it.
 */
public class AdmobAds {
    /** True while the exit dialog shows its native ad. */
    public static boolean isbackpressedCl = false;

    private final Activity activity;
    private final LinearLayout container;
    private final String adUnitId;
    private final AdmobAdListener listener;
    private final CommonMethods commonMethods;
    /**
     * Set only on instances built without a container; it stays null until the first dialog ad
     * loads, and each later load replaces it.
     */
    private NativeAd dialogAd;

    public AdmobAds(Activity activity, LinearLayout container, String adUnitId, AdmobAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.commonMethods = new CommonMethods(activity);
    }

    public AdmobAds(Activity activity, String adUnitId, AdmobAdListener listener) {
        // A null container marks the dialog instance, whose ads are stored rather than shown.
        this(activity, null, adUnitId, listener);
    }

    public void refreshAd() {
        load("adclicked", false);
    }

    /** "original" or "backup": the backup ad shows only if the container is still empty. */
    public void refreshAd_Lang(String which) {
        // Any value other than "backup" loads as the main ad; a null argument throws.
        load("lang_clicked", which.equals("backup"));
    }

    public void refreshAd_dialog() {
        load("dialog_clicked", false);
    }

    public boolean getadLoaded_dialog() {
        return dialogAd != null;
    }

    /**
     * Call only after getadLoaded_dialog returns true, since show reads the stored ad's headline.
     */
    public void displayAdmobAdOnLoad_Dialog(LinearLayout dialogContainer) {
        show(dialogAd, dialogContainer);
    }

    private void load(String clickState, boolean backup) {
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(nativeAd -> {
                    nativeAd.setOnPaidEventListener(adValue -> {
                        commonMethods.Paid_Ad_Impression(adValue, adUnitId);
                        commonMethods.Daily_Ads_Revenue(adValue);
                    });
                    if (container == null) {
                        dialogAd = nativeAd;
                    } else if (!backup || container.getChildCount() == 0) {
                        show(nativeAd, container);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Hides the container only while it is empty, so a failed backup request
                        // leaves an ad already shown in place.
                        if (container != null && container.getChildCount() == 0) {
                            container.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        listener.setAdClick(clickState);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void show(NativeAd nativeAd, LinearLayout into) {
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_ad, into, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        // Clearing first makes a refreshed ad replace the previous one instead of stacking beside
        // it.
        into.removeAllViews();
        into.addView(adView);
        into.setVisibility(View.VISIBLE);
    }
}
