/*
 * Loads an app-open ad through the Google Mobile Ads SDK and shows it over whichever activity is
 * in the foreground. The constructor registers for activity lifecycle callbacks, which keep
 * currentActivity pointing at the latest started or resumed activity, and then starts a load at
 * once. A successful load stores the ad with its load time and calls showAdIfAvailable, which
 * installs a full-screen callback and shows the ad one second later. Dismissal or a failed show
 * clears the ad, so the next attempt loads again. Results reach the app through OpenAdListener,
 * and the static flags isShowingAd and OPEN_SHOWN expose the show state to other code.
 */
package com.ixvatro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.AbsWomenApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.R;

import java.util.Date;

public class AppOpenAdImpNew implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

        private static final String LOG_TAG = "TAG";
        private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        private AppOpenAd appOpenAd;
        private AppOpenAd.AppOpenAdLoadCallback loadCallback;
        private Activity currentActivity;

        private AbsWomenApplication myApplication;
        /**
         * Milliseconds since the epoch when the held ad finished loading. It is zero until the
         * first load and is checked against the four-hour limit in isAdAvailable.
         */
        private long loadTime = 0;

        private CommonMethods commonMethods;
        private OpenAdListener openAdListener;
        /**
         * Set only when the SDK reports the ad on screen and cleared on dismissal, so
         * showAdIfAvailable does not start a second show while one is up.
         */
        public static boolean isShowingAd = false;
        /**
         * True after a load or a show; false after a failed load, a dismissal or a failed show.
         */
        public static boolean OPEN_SHOWN = false;
        public String getOpenAdResult = "nocallbackcalled";
        public Dialog loadingDialog;
        public FullScreenContentCallback fullScreenContentCallback;

        public AppOpenAdImpNew(AbsWomenApplication myApplication, OpenAdListener openAdListener) {
                this.appOpenAd = null;
                this.myApplication = myApplication;
                this.openAdListener = openAdListener;
                this.commonMethods = new CommonMethods(currentActivity);

                // currentActivity is only known after the next activity start or resume, so
                // registration has to happen before any show is attempted.
                this.myApplication.registerActivityLifecycleCallbacks(this);
                ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

                // Because onAdLoaded calls showAdIfAvailable, the ad is shown as soon as this
                // first load succeeds.
                fetchAd();
        }


        /**
         * Returns without a request while a fresh ad is held, so the fetchAd calls from
         * showAdIfAvailable do not stack loads. Otherwise it builds a new callback and asks for a
         * portrait app-open ad.
         */
        public void fetchAd() {
                if (isAdAvailable()) {
                        return;
                }
                loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                                OPEN_SHOWN = true;
                                appOpenAd = ad;
                                // This timestamp starts the four-hour freshness window.
                                loadTime = (new Date()).getTime();
                                // Each paid event is passed to CommonMethods twice: once as an
                                // impression for this ad unit and once toward the daily revenue
                                // total.
                                appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                                        @Override
                                        public void onPaidEvent(AdValue adValue) {
                                                commonMethods.Paid_Ad_Impression(adValue,AD_UNIT_ID);
                                                commonMethods.Daily_Ads_Revenue(adValue);
                                        }
                                });

                                // The listener hears "onAdLoaded" right after the show is
                                // scheduled, while the actual show still waits one second.
                                showAdIfAvailable();
                                openAdListener.openAdloadResult("onAdLoaded");
                                Log.e(LOG_TAG,"open onAdLoaded new OPEN_SHOWN: "+OPEN_SHOWN);

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // The listener receives the literal result string, the same way as
                                // on success.
                                openAdListener.openAdloadResult("onAdFailedToLoad");
                                OPEN_SHOWN = false;
                                Log.e(LOG_TAG,"open onAdFailedToLoad new OPEN_SHOWN: "+OPEN_SHOWN);

                        }

                };

                Log.d(LOG_TAG,"ad request load");
                AdRequest request = getAdRequest();
                AppOpenAd.load(myApplication, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }


        private AdRequest getAdRequest() {
                return new AdRequest.Builder().build();
        }

        /**
         * Example: an ad loaded 3 h 59 min ago gives a difference of 14,340,000 ms, below 4 ×
         * 3,600,000 = 14,400,000, so it is still fresh; at exactly four hours it no longer is.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
                long dateDifference = (new Date()).getTime() - loadTime;
                long numMilliSecondsPerHour = 3600000;
                return (dateDifference < (numMilliSecondsPerHour * numHours));
        }


        public boolean isAdAvailable() {
                return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Shows the ad only if none is on screen and a fresh one is held. Otherwise it calls
         * fetchAd, and a successful load then shows the ad by itself.
         */
        public void showAdIfAvailable() {
                Log.e(LOG_TAG, "showAdIfAvailable");
                if (!isShowingAd && isAdAvailable()) {
                        Log.e(LOG_TAG, "Will show ad.");

                        fullScreenContentCallback =
                                new FullScreenContentCallback() {

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                                // Clearing the ad makes isAdAvailable false, so the
                                                // next show attempt fetches a new ad. A failed show
                                                // clears it too.
                                                appOpenAd = null;
                                                isShowingAd = false;
                                                openAdListener.dismissDialog();
                                                OPEN_SHOWN = false;
                                                Log.e(LOG_TAG,"open new onAdDismissedFullScreenContent OPEN_SHOWN: "+OPEN_SHOWN);
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // isShowingAd is not touched here because a show
                                                // that failed never set it.
                                                appOpenAd = null;
                                                openAdListener.dismissDialog();
                                                OPEN_SHOWN = false;
                                                Log.e(LOG_TAG,"open new onAdFailedToShowFullScreenContent OPEN_SHOWN: "+OPEN_SHOWN);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                                isShowingAd = true;
                                                OPEN_SHOWN = true;
                                                Log.e(LOG_TAG,"open new onAdShowedFullScreenContent OPEN_SHOWN: "+OPEN_SHOWN);
                                        }
                                };

                        // The no-argument Handler posts to the calling thread's looper. After 1000
                        // ms the ad is shown over currentActivity as it is at that moment, not as
                        // it was when the show was scheduled.
                        new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                                        appOpenAd.show(currentActivity);
                                }
                        }, 1000);


                } else {
                        Log.e(LOG_TAG, "Can not show ad.");
                        fetchAd();
                }
        }

        /**
         * Builds a full-screen, cancelable dialog over currentActivity using the loading layout
         * and keeps it in loadingDialog. The ad callbacks ask the listener to dismissDialog when
         * the ad closes or fails to show.
         */
        public void showLoadingAdDialog() {
                Log.d(LOG_TAG,"showLoadingAdDialog");
                loadingDialog = new Dialog(currentActivity,R.style.AppTheme);
                // If setting the transparent background throws, the error is only printed and the
                // dialog is still shown.
                try {
                        loadingDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                }
                catch (Exception e){
                        e.printStackTrace();
                }

                loadingDialog.setContentView(R.layout.loading_openad);

                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                loadingDialog.setCancelable(true);
                loadingDialog.show();
        }



        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
                // Both start and resume update currentActivity, so the delayed show and the
                // loading dialog target the foreground activity.
                currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
                currentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
}
