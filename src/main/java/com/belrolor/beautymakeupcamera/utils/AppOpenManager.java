/*
 * Loads one app-open ad for an activity and races that load against a countdown whose length comes
 * from the "loadingad" preference. fetchAd starts both the load and a CountDownTimer, and
 * whichever finishes first decides the outcome. A load that arrives in time sets countdownStart,
 * which the timer's onTick polls to cancel itself, and the ad is shown at once through
 * showAdIfAvailable. If the timer finishes first, it sets countDownFinished and hides the
 * ad_loading_layout view, and a later load is then logged and dropped. The static flags
 * isShowingAd, adDismissed and countdownStart are shared by every instance.
 */
package com.belrolor.beautymakeupcamera.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrolor.beautymakeupcamera.R;

import java.util.Date;

public class AppOpenManager {

    /**
     * Static, so the guard in showAdIfAvailable also blocks other instances while an ad is on
     * screen; it is set in onAdShowedFullScreenContent and cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    public CountDownTimer countDownTimer;
    /**
     * Set only by the timer's onFinish; onAdLoaded reads it to discard a late ad and then resets
     * it to false.
     */
    public boolean countDownFinished = false;
    /**
     * Set true when the shown ad is dismissed or fails to show, and set back to false by onFinish;
     * within this class it is only written, never read.
     */
    public static boolean adDismissed = false;
    /**
     * Set by the load callbacks while the countdown still runs, and polled by the timer's onTick,
     * which cancels the countdown once it sees true.
     */
    public static boolean countdownStart = false;
    private String LOG_TAG = "AppOpenManager";
    /**
     * Holds only an ad that loaded before the countdown ended; it is nulled again after dismissal
     * or a failed show.
     */
    private AppOpenAd appOpenAd = null;
    public String APPOPENAD = "ca-app-pub-3940256099942544/3419835294";
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Wall-clock milliseconds at which appOpenAd was stored, used by the four-hour freshness
     * check.
     */
    private long loadTime = 0;

    public AppOpenManager(Activity activity) {
        fetchAd(activity);
    }


    public void fetchAd(final Activity activity) {
        Log.e("TAG", "fetchAd ");
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        editor = msharedPreferences.edit();
        // A stored ad younger than four hours ends the call here, with no new load and no
        // countdown, so the loading view is left as it is.
        if (isAdAvailable()) {
            Log.e("ADS_CH", "app open isAdAvailable ");
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        Log.e("ADS_CH", "onAdLoaded");
                        // True only while the timer is still running; the next onTick then cancels
                        // the countdown, so onFinish never runs to hide the loading view or set
                        // countDownFinished.
                        countdownStart = !countDownFinished;
                        Log.e("ADS_CH", "countDownFinished " + countDownFinished);
                        // The countdown already ended, so the ad is not stored, and the flag is
                        // reset so a later fetch starts from false.
                        if (countDownFinished) {
                            Log.e("ADS_CH", "appOpenAd countDownFinished " + ad);
                            Log.e("ADS_CH", "appOpenAd countDownFinished after" + null);
                            countDownFinished = false;
                            Bundle param = new Bundle();
                            param.putString("open_ad", "Open ad loaded lately");
                            FirebaseAnalytics.getInstance(activity).logEvent("Open_ad_loaded_after_countdown", param);

                        } else {
                            // The ad is stored and time-stamped before the show call, because
                            // showAdIfAvailable checks isAdAvailable, which reads these two
                            // fields.
                            appOpenAd = ad;
                            loadTime = new Date().getTime();
                            showAdIfAvailable(activity);
                            Bundle param = new Bundle();
                            param.putString("open_ad", "Open ad shown before countdown");
                            FirebaseAnalytics.getInstance(activity).logEvent("Open_ad_shown_before_countdown", param);

                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("ADS_CH", "openad onAdFailedToLoad");
                        Bundle param = new Bundle();
                        param.putString("open_ad", "Open ad failed to load");
                        FirebaseAnalytics.getInstance(activity).logEvent("Open_ad_failed", param);
                        // Sends the same cancel signal as onAdLoaded; the loading view is hidden
                        // here directly because no ad will follow.
                        countdownStart = !countDownFinished;
                        if (activity != null) {
                            Log.e("ADS_CH", "openad onAdFailedToLoad");
                            activity.findViewById(R.id.ad_loading_layout).setVisibility(View.GONE);
                        }
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(activity, APPOPENAD, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        // Countdown length in milliseconds, stored as a string by FirebaseRemote. The default of
        // 15000 with the 1000 ms interval gives about fifteen ticks. The stored value must parse
        // as a decimal integer, or parseInt throws NumberFormatException.
        int loadingTime = Integer.parseInt(msharedPreferences.getString("loadingad", "15000"));
        Log.e("ADS_CH", "loadingTime---" + loadingTime);
        countDownTimer = new CountDownTimer(loadingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("ADS_CH", "onTick " + countdownStart);
                // Polled once per second, so a finished load is noticed within about a second;
                // cancel stops further ticks and prevents onFinish.
                if (countdownStart) {
                    Log.e("ADS_CH", "adloaded inside: tick countdowm " + countdownStart);
                    countDownTimer.cancel();
                    countdownStart = false;
                }
                Log.e("ADS_CH", "milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000);

            }

            @Override
            public void onFinish() {
                // Marks the race as lost, so a later onAdLoaded discards its ad, and hides the
                // loading view because no ad will be shown now.
                countDownFinished = true;
                activity.findViewById(R.id.ad_loading_layout).setVisibility(View.GONE);
                adDismissed = false;
                countdownStart = false;
                Log.e("ADS_CH", "ontick loadCallback: " + loadCallback);

            }

        };
        countDownTimer.start();
    }

    public void showAdIfAvailable(final Activity activity) {
        Log.e("ADS_CH", "showAdIfAvailable ");
        // isShowingAd blocks a second show while one is on screen; isAdAvailable requires a stored
        // ad less than four hours old.
        if (!isShowingAd && isAdAvailable()) {
            Log.e("ADS_CH", "app open Will show ad");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.e("ADS_CH", "openad onAdDismissedFullScreenContent");

                            // Clearing the ad makes isAdAvailable false, so the next fetchAd loads
                            // a new ad instead of returning early.
                            appOpenAd = null;
                            isShowingAd = false;
                            adDismissed = true;

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.e("ADS_CH", "openad onAdFailedToShowFullScreenContent");
                            appOpenAd = null;
                            adDismissed = true;
                            if (activity != null) {
                                activity.findViewById(R.id.ad_loading_layout).setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.e("ADS_CH", "openad onAdShowedFullScreenContent");

                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);
        } else {
            Log.d("ADS_CH", "Can not show ad.");
            // With nothing to show, the loading view is hidden here so it does not stay visible.
            activity.findViewById(R.id.ad_loading_layout).setVisibility(View.GONE);
        }
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares the elapsed milliseconds with numHours * 3,600,000. For 4 the limit is 14,400,000
     * ms, so an ad loaded four hours or more ago counts as stale.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

}
