/*
 * Runs the launch screen. It gathers ad consent through the User Messaging Platform, initializes
 * the Mobile Ads SDK, and then runs a splash ad flow chosen by the "inter_splash" preference,
 * racing interstitial or app-open ad loads against a countdown. Asynchronous ad callbacks share
 * state through string status fields (inter1Status, inter2Status, openAdResult) and through the
 * countdownStart flag, which stops the timer. Those callbacks and the timer's finish call
 * showLangScreen, which shows the language list once per install and otherwise hides the loading
 * overlay. Around this flow it offers first-run terms, banner and native ads, a menu of policy
 * links, a cross-promotion dialog driven by push extras, permission prompts before the category
 * screen, and an exit dialog on back.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AbsWomenApplication;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ixvatro.AppOpenAdImp;
import com.ixvatro.AppOpenAdImpNew;
import com.ixvatro.OpenAdListener;
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.AdmobAdListener;
import com.bramerel.sharekit.AdmobAds;
import com.bramerel.sharekit.CommonMethods;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.adapter.LanguageAdapter;
import com.belrolor.beautymakeupcamera.adapter.ListPopupWindowAdapter;
import com.belrolor.beautymakeupcamera.api.RetroClient;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.crosspromotion.VersionList;
import com.belrolor.beautymakeupcamera.fcm.AppInstalledReciever;
import com.belrolor.beautymakeupcamera.fcm.NotificationReceiver;
import com.belrolor.beautymakeupcamera.utils.AppOpenManager;
import com.belrolor.beautymakeupcamera.utils.FirebaseRemote;
import com.belrolor.beautymakeupcamera.utils.InterstitalAdCallBack;
import com.belrolor.beautymakeupcamera.utils.ScanFile;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the launcher screen and also as the listener for the callbacks it overrides from
 * OpenAdListener and AdmobAdListener (openAdloadResult, dismissDialog, setAdClick). Those
 * callbacks feed the same splash state that the interstitial callbacks below use.
 */
public class LaunchActivity extends Activity implements View.OnClickListener, OpenAdListener, AdmobAdListener {
    /**
     * Name of a private preferences file plus the two intent-extra keys of a cross-promotion push.
     * processFcmIntent and onNewIntent show the promotion dialog only when both extras are
     * present, and they save the package name under appPackageNameFromFCM.
     */
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_PACKAGE_NAME = "app_package_name";
    public static String APP_BANNER_URL = "app_banner_url";
    private AppOpenAdImpNew appOpenAdImpNew;
    public ConsentInformation consentInformation;
    private int height;
    public InterstitalAdCallBack interAdCallBack;
    public String interAdStatus;
    public Typeface typeface;
    public AdView bannerAdView;
    private LinearLayout nativeAdContainercross, nativeAdContainerlang;
    public FrameLayout bannerAdContainer;
    public ShimmerFrameLayout bannerShimmer;
    public AdmobAds exitDialogAds, nativeAds;
    /**
     * Second splash interstitial, assigned when setInterAd2 loads it. showInter2Ad shows it right
     * away if showInter2WhenReady is already set, or later from interAdCallBack once the first
     * interstitial fails.
     */
    public InterstitialAd inter2Ad;
    /**
     * Load outcome of the second interstitial: null while loading, then "inter2AdLoaded" or
     * "inter2AdFailed". interAdCallBack and the first interstitial's failure path compare against
     * these exact strings, so the spellings must stay in step.
     */
    public String inter2Status;
    /**
     * Outcome of the first interstitial: "InterstitiaAdFailed" after a failed load, or
     * "InterstitialAdKept" when it loaded in open-ad mode before the open ad failed.
     * openAdloadResult reads it to decide whether to end the splash or show the kept ad.
     */
    public String inter1Status;
    public AppOpenManager appOpenManager;
    public int sdkVersion;
    public ImageView menuButton;

    public SharedPreferences notificationPreferences;
    /**
     * Once-only guards. onCreate can reach initializeMobileAdsSdk twice, from the consent callback
     * and from the direct canRequestAds check. loadAdsWithTimer can be reached from that init and
     * from both consent error paths. getAndSet(true) lets only the first caller through.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private final AtomicBoolean isLoadAdsCalled = new AtomicBoolean(false);
    public String beautySelfiePackage = "com.example.cameraapp";
    public String fcmPackageName = null;
    public String fcmBannerUrl = null;
    /**
     * Set by interAdCallBack when the first interstitial fails before the second has reported.
     * setInterAd2 then shows the second ad as soon as it loads.
     */
    public boolean showInter2WhenReady = false;
    public FirebaseRemote firebaseRemote;
    /**
     * Last click reported through setAdClick. onResume reloads the matching native ad and resets
     * this to the string "null". It must never hold a real null, because onResume switches on it
     * and a switch on a null String throws NullPointerException.
     */
    public String adClickState = "null";
    private SharedPreferences preferences;
    private LinearLayout langLay;
    private ImageView donelang;
    /**
     * Copy of the "inter_splash" preference, read in onCreate with default "1". "0" shows no
     * splash ad, "1" runs two interstitials against the timer, and "2" pairs an app-open ad with
     * an interstitial backup. initlayout has no branch for any other value.
     */
    private String interSplash;
    private String open_ad;
    private int fbhealthVersion;
    private AbsWomenApplication absWomenApplication;
    private Context mContext;
    private boolean IsClicked = false;
    private RelativeLayout adLoadingLayout;
    private String native_home, native_language;
    private int width;
    private Toast toast;
    private Toolbar toolbar;
    private AlertDialog termsconditionalertDialog;
    private AppInstalledReciever br = null;

    /**
     * Last result reported by the app-open ad, "onAdLoaded" or "onAdFailedToLoad", stored by
     * openAdloadResult. It is null until the open ad reports, and the interstitial callbacks treat
     * null the same as not failed.
     */
    private String openAdResult;
    /**
     * Full-screen "Loading ad" dialog. Each showLoadingAdDialog call replaces it, and every ad and
     * timer path checks for null and isShowing before dismissing it.
     */
    private Dialog loadingdialog;

    /**
     * Mirror of the "LANG_SHOWN" preference, which stays true until the language list has been
     * shown once. loadAdsWithTimer also uses it to decide whether to request the language native
     * ad.
     */
    private boolean langScreenShown;
    /**
     * countdownStart turns true once an ad is in hand, about to be shown, or known to have failed.
     * The timer's next tick then cancels itself, so onFinish runs only when nothing settled within
     * the loading time.
     */
    private boolean countdownStart = false;
    private boolean countDownFinished = false;

    private CountDownTimer countDownTimer;
    private TextView txt_try_app;

    private InterstitialAd mInterAd2, mInterstitialAdloading;
    private AppBarLayout appBarLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CommonMethods commonMethods;
    /**
     * Request code shared by the media permission request, its result handler and the settings
     * launch in openSettings.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 101;
    private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Permission name written as a string literal. requestRuntimePermission checks and requests it
     * and is marked for API 33 and up.
     */
    private static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";


    /**
     * Deletes depth first, so each directory is already empty when its own delete runs. Every
     * child, file or folder, is also passed to deleteFromGallery to drop its media index row. The
     * root itself is deleted but never looked up in the media index.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Fetches remote version numbers and writes them to the "user" preferences. commit() writes
     * synchronously, on the main thread where Retrofit delivers callbacks on Android. A failed
     * request or an error status leaves the stored values unchanged.
     */
    private void LoadVersionFirebase() {
        // enqueue returns at once and the callback runs later, so onCreate carries on without
        // waiting for the version numbers.
        RetroClient.getApiService().getVersion().enqueue(new Callback<VersionList>() {
            @Override
            public void onResponse(Call<VersionList> call, Response<VersionList> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                SharedPreferences sharedPreferencesVersioning = LaunchActivity.this.getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesVersioning.edit();
                editor.putInt("fbPhotVersion", response.body().getPhotoVersion());
                editor.putInt("fbhealthwVersion", response.body().getHealthwVersion());
                editor.commit();
                Log.w("AppVersion", "fbPhotVersion: " + response.body().getPhotoVersion() + " fbhealthwVersion: " + response.body().getHealthwVersion());
            }

            @Override
            public void onFailure(Call<VersionList> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");
            }
        });

    }


    /**
     * Runs only on a launch where "firstrun" is still true. It first prepares the splash: a
     * loading dialog when online with inter_splash "1", or the language list when offline. It then
     * covers the screen with a full-screen terms dialog whose Start button begins the ad flow
     * through initlayout.
     */
    private void callTermsAndCondtition() {

        if (commonMethods.isConnectedToInternet()) {
            if (preferences.getString("inter_splash", "1").equals("1")) {
                showLoadingAdDialog();
            }
        } else {
            // Offline there is no ad to wait for, so the language list is shown now. LANG_SHOWN is
            // cleared so that later showLangScreen calls only hide the loading overlay.
            langScreenShown = preferences.getBoolean("LANG_SHOWN", true);
            if (langScreenShown) {
                setLanguageDialog();
                commonMethods.saveBoolean("LANG_SHOWN", false, mContext);
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(
                LaunchActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        View layout = getLayoutInflater().inflate(R.layout.terms_conditions_layout, null);
        builder.setView(layout);
        termsconditionalertDialog = builder.create();
        // Consumes the back key on release, so the terms cannot be closed without pressing Start.
        // Returning false for other keys keeps their default handling.
        termsconditionalertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
        builder.setCancelable(false);
        RelativeLayout startbutton = (RelativeLayout) layout
                .findViewById(R.id.startbutton);

        startbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared INTER_SHOWN flag and stores firstrun false, so the next launch
                // skips this dialog. privacy_start_clicked stays true until an ad callback resets
                // it. While it is true, the ad load callbacks skip opening the loading dialog.
                AppOpenAdImp.INTER_SHOWN = false;
                commonMethods.saveBoolean("firstrun", false,
                        getContext(LaunchActivity.this));
                commonMethods.saveBoolean("privacy_start_clicked", true,
                        getContext(LaunchActivity.this));

                // The ad flow for the chosen mode starts only after acceptance; on a first run
                // loadAdsWithTimer did not call initlayout itself.
                runInitLayout(LaunchActivity.this);
                if (getTermsDialog(LaunchActivity.this) != null && getTermsDialog(LaunchActivity.this).isShowing()) {
                    getTermsDialog(LaunchActivity.this).dismiss();
                }
            }
        });
        TextView termstextview = (TextView) layout.findViewById(R.id.termstext);
        customTextView(termstextview);
        termsconditionalertDialog.show();
    }

    /**
     * Builds the consent sentence with two clickable links, using offsets counted on the text
     * built so far. The prefix is 30 characters, so the terms link covers 30 to 46. Appending 23
     * characters brings the length to 69, so the 15-character privacy link covers 69 to 84, and
     * its accent color starts at 70, after the leading space.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "By Continuing, you accept our ");
        spanTxt.append("Term of services");
        spanTxt.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanTxt.length(), 0);
        spanTxt.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the page only when some activity can handle the view intent; otherwise a
                // toast appears instead of startActivity throwing ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://appmaker.example/p/terms-and-condtions.html"));
                if (i.resolveActivity(getPackageManager()) != null) {

                    startActivity(i);
                } else {
                    Toast.makeText(LaunchActivity.this, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                }

            }

        }, spanTxt.length() - "Term of services".length(), spanTxt.length(), 0);
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.drawable_active)), 30, spanTxt.length(), 0);
        spanTxt.append(" and acknowledge of our");
        spanTxt.append(" Privacy Policy");

        // White runs from 46 to the current end, covering the appended " and acknowledge of our"
        // text, before the privacy link gets its accent color from 70.
        spanTxt.setSpan(new ForegroundColorSpan(Color.WHITE), 46, spanTxt.length(), 0);
        spanTxt.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://appmaker.example/p/privacy-policy.html"));
                if (i.resolveActivity(getPackageManager()) != null) {

                    startActivity(i);
                } else {
                    Toast.makeText(LaunchActivity.this, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                }
            }

        }, spanTxt.length() - " Privacy Policy".length(), spanTxt.length(), 0);
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.drawable_active)), 70, spanTxt.length(), 0);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
        // links would render but do nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Starts the splash flow for interSplash. Mode "0" shows no ad and closes the loading overlay
     * and dialog. Mode "1" loads the first interstitial and the second unit together under the
     * timer. Mode "2" creates the app-open ad plus an interstitial backup, also under the timer.
     */
    private void initlayout() {
        switch (interSplash) {
            case "0":
                // Mode "0" shows the language list here on the first launch that reaches this
                // point, then clears LANG_SHOWN.
                if (langScreenShown) {
                    setLanguageDialog();
                    commonMethods.saveBoolean("LANG_SHOWN", false, mContext);
                }
                if (adLoadingLayout != null) {
                    adLoadingLayout.setVisibility(View.GONE);
                }
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }

                break;
            case "1":
                // The two loads run in parallel. If the first fails, its failure callback hands
                // over to the second through interAdCallBack.
                setUpLoadingTimeAd("InterstitialAd");
                setInterAd2("Inter1_Fails_ShowInter2", AdUtils.INTER_SPLASH2);
                startTimer();
                break;


            case "2":
                // The open ad is given this activity, which implements OpenAdListener, so its
                // results can arrive in openAdloadResult and dismissDialog.
                setOpenAd();
                setUpLoadingTimeAd("OpenAdOnInterFail");
                startTimer();
                break;
        }
    }

    private void setOpenAd() {
        appOpenAdImpNew = new AppOpenAdImpNew(absWomenApplication, this);
    }

    /**
     * Sets the upper bound on waiting for splash ads, read from the "loadingad" preference in
     * milliseconds (default 20000) and ticking every 1000. A value that is not an integer makes
     * parseInt throw NumberFormatException. With the default, onFinish runs about 20 seconds later
     * unless an ad path has set countdownStart first.
     */
    private void startTimer() {
        String time = preferences.getString("loadingad", "20000");


        int loadingTime = Integer.parseInt(time);
        Log.e("TAG", "loadingTime---" + loadingTime);
        countDownTimer = new CountDownTimer(loadingTime, 1000) {

            public void onTick(long millisUntilFinished) {
                // The ad paths stop the timer by setting countdownStart, which makes the next tick
                // cancel it. onFinish then never runs, so it cannot close the loading dialog or
                // overlay while an ad is still on its way.
                if (countdownStart) {
                    Log.e("TAG", "adloaded inside: tick countdowm " + countdownStart);
                    countDownTimer.cancel();
                }

                Log.e("TAG", "inter milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000);

            }

            public void onFinish() {
                Log.e("TAG", "OnFinish");
                // Reached only when no ad path settled in time. It ends the splash through
                // showLangScreen and closes both loading views.
                countDownFinished = true;
                showLangScreen();
                countdownStart = false;
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                if (adLoadingLayout != null) {
                    adLoadingLayout.setVisibility(View.GONE);
                }

            }
        }.start();
    }

    /**
     * Replaces nativeAds with a new loader for the home container on each call. It runs at
     * startup, after a home ad click, and after the category screen returns RESULT_OK.
     */
    private void displayNativeAd1() {
        nativeAds = new AdmobAds(LaunchActivity.this, nativeAdContainercross, AdUtils.NATIVE_HOME_AD, this);
        nativeAds.refreshAd();
    }

    /**
     * Requests the language-screen native ad from two units into the same container, the primary
     * first and then the backup. nativeAds ends up pointing at the backup loader.
     */
    private void displayNativeAdLang() {

        nativeAdContainerlang = findViewById(R.id.nativeAdContainerlang);

        nativeAds = new AdmobAds(LaunchActivity.this, nativeAdContainerlang, AdUtils.NATIVE_LANG_AD, this);
        nativeAds.refreshAd_Lang("original");
        nativeAds = new AdmobAds(LaunchActivity.this, nativeAdContainerlang, AdUtils.native_language_backup, this);
        nativeAds.refreshAd_Lang("backup");
    }

    /**
     * Shows the shimmer placeholder only while a network is connected, then adds a new AdView to
     * the adView container and loads it. loadBanner hides the shimmer once the ad arrives, and
     * paid events go to the CommonMethods revenue logging.
     */
    private void loadBannerAdSplashscreen() {
        Log.d("1234", "loadBannerAdSplashscreen() is starting");
        bannerShimmer = (ShimmerFrameLayout) findViewById(R.id.banner_shimmer);

        if (isConnectedToInternet()) {
            bannerShimmer.setVisibility(View.VISIBLE);
            bannerShimmer.startShimmer();
        } else {
            bannerShimmer.setVisibility(View.GONE);
        }

        // Create a new ad view.
        bannerAdView = new AdView(this);

        bannerAdContainer = findViewById(R.id.adView);
        bannerAdContainer.addView(bannerAdView);

        bannerAdView.setAdUnitId("YOUR_SPLASH_BANNER_AD_UNIT_ID");
        loadBanner();

        bannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                Log.d("1234", "onPaidEvent is called");
                commonMethods.Paid_Ad_Impression(adValue, "YOUR_SPLASH_BANNER_AD_UNIT_ID");
                commonMethods.Daily_Ads_Revenue(adValue);
            }
        });

    }

    /**
     * The size must be set before loadAd, because an AdView needs its size fixed before its first
     * load. The listener is attached after the load call, but the result is delivered later on the
     * main thread, after this method returns.
     */
    private void loadBanner() {

        AdSize adSize = getAdSize();
        bannerAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerShimmer.stopShimmer();
                bannerShimmer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts the available width to dp for an anchored adaptive banner. The AdView has only just
     * been created and not laid out, so its width reads 0 and the screen width is used instead:
     * 1080 pixels at density 2.625 gives (int) 411.4 = 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = bannerAdView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Loads the first splash interstitial and decides how to show it. With adType "InterstitialAd"
     * it is shown one second after loading. With "OpenAdOnInterFail" it backs up the app-open ad:
     * it is shown only once openAdResult is "onAdFailedToLoad", otherwise it is marked kept. On a
     * load failure the splash ends here if the partner ad has already failed; otherwise the
     * partner's own callbacks end it.
     */
    private void setUpLoadingTimeAd(final String adType) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AdUtils.INTER_SPLASH, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.e("TAG", "cross inter1 onAdLoaded INTER_SHOWN: " + AppOpenAdImp.INTER_SHOWN);

                switch (adType) {
                    case "OpenAdOnInterFail":
                        // The loading dialog is skipped when the terms Start button has just
                        // opened the flow. In open-ad mode it also opens only if the open ad has
                        // already failed.
                        if (!preferences.getBoolean("privacy_start_clicked", false)) {

                            if (getOpenAdResult(LaunchActivity.this) != null && getOpenAdResult(LaunchActivity.this).equalsIgnoreCase("onAdFailedToLoad")) {
                                showLoadingAdDialog();
                            }

                        }

                        break;
                    case "InterstitialAd":
                        if (!preferences.getBoolean("privacy_start_clicked", false)) {

                            // INTER_SHOWN is raised before the delayed show; the dismiss and
                            // failure callbacks lower it again.
                            AppOpenAdImp.INTER_SHOWN = true;
                            showLoadingAdDialog();
                        }

                        break;

                }
                mInterstitialAdloading = interstitialAd;
                // Now that an ad is in hand, this stops the countdown on its next tick.
                countdownStart = true;

                mInterstitialAdloading.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {

                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTER_SPLASH);
                        commonMethods.Daily_Ads_Revenue(adValue);

                    }
                });
                mInterstitialAdloading.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpenAdImp.INTER_SHOWN = false;
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        mInterstitialAdloading = null;

                        // Each way the ad can end resets privacy_start_clicked, so later loads in
                        // the session may open the loading dialog again.
                        commonMethods.saveBoolean("privacy_start_clicked", false,
                                getContext(LaunchActivity.this));
                        Log.e("TAG", "The inter1 ad was dismissed INTER_SHOWN: " + AppOpenAdImp.INTER_SHOWN);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        AppOpenAdImp.INTER_SHOWN = false;
                        commonMethods.saveBoolean("privacy_start_clicked", false,
                                getContext(LaunchActivity.this));
                        // A failed show still has to end the splash, so the overlay is hidden and
                        // the language step runs here.
                        adLoadingLayout.setVisibility(View.GONE);
                        showLangScreen();
                        mInterstitialAdloading = null;

                        Log.e("TAG", "The inter1 ad failed to show INTER_SHOWN: " + AppOpenAdImp.INTER_SHOWN);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppOpenAdImp.INTER_SHOWN = true;
                        // The loading views are removed half a second after the ad reports it is
                        // on screen. showLangScreen runs at once, so the language list is ready
                        // underneath the ad.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingdialog != null && loadingdialog.isShowing()) {
                                    loadingdialog.dismiss();
                                }
                                adLoadingLayout.setVisibility(View.GONE);
                            }
                        }, 500);

                        showLangScreen();

                        commonMethods.saveBoolean("privacy_start_clicked", false, getContext(LaunchActivity.this));
                        Log.e("TAG", "The inter1 ad was shown INTER_SHOWN: " + AppOpenAdImp.INTER_SHOWN);

                    }
                });
                // The show runs one second after the load, following adType. countdownStart is
                // already true, so the timer cannot end the splash during this wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (adType) {
                            case "OpenAdOnInterFail":
                                commonMethods.saveBoolean("privacy_start_clicked", false, getContext(LaunchActivity.this));
                                // In the open-ad flow the interstitial is shown only when the open
                                // ad has already failed. Otherwise the loaded interstitial is kept,
                                // and openAdloadResult shows it if the open ad fails later.
                                if (getOpenAdResult(LaunchActivity.this) != null && getOpenAdResult(LaunchActivity.this).equalsIgnoreCase("onAdFailedToLoad")) {

                                    mInterstitialAdloading.show(LaunchActivity.this);
                                } else {
                                    inter1Status = "InterstitialAdKept";
                                }
                                Log.e("TAG", "OpenAdOnInterFail INTER_SHOWN: " + AppOpenAdImp.INTER_SHOWN);

                                break;
                            case "InterstitialAd":
                                mInterstitialAdloading.show(LaunchActivity.this);

                                break;
                        }

                    }
                }, 1000);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AppOpenAdImp.INTER_SHOWN = false;
                Log.e("TAG", " cross inter1 failed INTER_SHOWN: " + AppOpenAdImp.INTER_SHOWN);
                Log.e("TAG", loadAdError.getMessage());

                switch (adType) {
                    case "OpenAdOnInterFail":
                        // Open-ad mode. If the open ad has already failed, both ads are gone and
                        // the splash ends through dismissDialog. Otherwise openAdloadResult later
                        // finds InterstitiaAdFailed and ends it then.
                        inter1Status = "InterstitiaAdFailed";

                        if (getOpenAdResult(LaunchActivity.this) != null && getOpenAdResult(LaunchActivity.this).equalsIgnoreCase("onAdFailedToLoad")) {
                            countdownStart = true;
                            showLangScreen();
                            dismissDialog();
                        }
                        break;
                    case "InterstitialAd":
                    case "Inter1_Fails_ShowInter2":
                        interAdStatus = "interAdfailed";
                        // interAdCallBack shows the second interstitial if it loaded, or arranges
                        // to wait for it if it is still loading.
                        interAdCallBack.setResultInterAd("onInter1AdFailed");
                        mInterstitialAdloading = null;
                        // The splash ends here only if the second unit has already failed.
                        // Otherwise ending the splash is left to the second unit's callbacks.
                        if (inter2Status != null && inter2Status.equalsIgnoreCase("inter2AdFailed")) {

                            if (loadingdialog != null && loadingdialog.isShowing()) {
                                loadingdialog.dismiss();
                            }
                            adLoadingLayout.setVisibility(View.GONE);
                            countdownStart = true;
                            showLangScreen();

                        }
                        inter1Status = "InterstitiaAdFailed";
                        break;
                }
            }
        });
    }

    @Override
    public void dismissDialog() {
        Log.e("TAG", "dismissDialog");
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
        showLangScreen();
        commonMethods.saveBoolean("privacy_start_clicked", false,
                LaunchActivity.this);
        adLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Creates a new full-screen dialog with a transparent window on each call and shows "Loading
     * ad". The field keeps only the latest dialog, and that is the one the ad callbacks dismiss.
     * The back key can cancel it.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingdialog = new Dialog(mContext, R.style.AppTheme);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingdialog.setContentView(R.layout.loading_openad);
        TextView textview = loadingdialog.findViewById(R.id.textloading);
        textview.setText("Loading ad");
        loadingdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(true);
        loadingdialog.show();
    }

    /**
     * Loads the second splash interstitial from adUnitId. A loaded ad is shown immediately only if
     * the first has already failed (showInter2WhenReady); otherwise it waits for interAdCallBack.
     * A failed load ends the splash at once: it closes both loading views, runs the language step
     * and sets countdownStart to stop the timer.
     */
    private void setInterAd2(String adType, String adUnitId) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        inter2Status = "inter2AdLoaded";
                        // inter_adOverlap is raised while the second interstitial is loaded or on
                        // screen. It is lowered when that ad fails to load, fails to show, or is
                        // dismissed.
                        AdUtils.inter_adOverlap = true;
                        inter2Ad = interstitialAd;
                        if (showInter2WhenReady) {
                            Log.e("TAG", "interstitial ads 2 onadloaded: inside" + showInter2WhenReady);
                            showInter2Ad(LaunchActivity.this, inter2Ad);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        AppOpenAdImp.INTER_SHOWN = false;
                        AdUtils.inter_adOverlap = false;
                        inter2Status = "inter2AdFailed";
                        mInterAd2 = null;

                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        adLoadingLayout.setVisibility(View.GONE);
                        countdownStart = true;
                        showLangScreen();
                    }
                });

    }

    /**
     * Static bridge that shows the second interstitial on the given activity.
     */
    public static void showInter2Ad(LaunchActivity launchActivity, InterstitialAd inter2Ad) {
        launchActivity.show2InterstitialAd(inter2Ad);

    }

    /**
     * Returns mContext as it is now, which is null until onCreate sets it.
     */
    public static Context getContext(LaunchActivity launchActivity) {
        return launchActivity.mContext;
    }

    public static void runInitLayout(LaunchActivity launchActivity) {
        launchActivity.initlayout();
    }

    public static AlertDialog getTermsDialog(LaunchActivity launchActivity) {
        return launchActivity.termsconditionalertDialog;
    }

    /**
     * Returns openAdResult as it is now, which is null until openAdloadResult first runs.
     */
    public static String getOpenAdResult(LaunchActivity launchActivity) {
        return launchActivity.openAdResult;
    }

    public static FirebaseAnalytics getFirebaseAnalytics(LaunchActivity launchActivity) {
        return launchActivity.mFirebaseAnalytics;
    }

    /**
     * Attaches revenue and full-screen callbacks to the second interstitial, then shows it after
     * one second. The loading dialog opens first unless the terms Start button has just been
     * pressed. countdownStart is raised just before the show, which keeps the timer from ending
     * the splash afterwards.
     */
    private void show2InterstitialAd(InterstitialAd inter2Ad) {
        if (!preferences.getBoolean("privacy_start_clicked", false)) {
            showLoadingAdDialog();
        }
        inter2Ad.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTER_SPLASH2);
                commonMethods.Daily_Ads_Revenue(adValue);
            }
        });

        // Dismissal only closes the dialog and resets the flag, because the language step already
        // ran in onAdShowedFullScreenContent.
        inter2Ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                AdUtils.inter_adOverlap = false;
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                commonMethods.saveBoolean("privacy_start_clicked", false,
                        getContext(LaunchActivity.this));
                Log.e("TAG", "onAdDismissedFullScreenContent");

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                AdUtils.inter_adOverlap = false;
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                commonMethods.saveBoolean("privacy_start_clicked", false,
                        getContext(LaunchActivity.this));
                adLoadingLayout.setVisibility(View.GONE);
                showLangScreen();
                Log.e("TAG", "onAdFailedToShowFullScreenContent");


            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                AdUtils.inter_adOverlap = true;
                Log.e("TAG", "onAdShowedFullScreenContent");
                showLangScreen();

                Log.d("TAG", "The ad was shown.");
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                countdownStart = true;
                inter2Ad.show(LaunchActivity.this);
            }
        }, 1000);

    }

    /**
     * Runs once, from whichever of initializeMobileAdsSdk and the two consent error callbacks
     * comes first. It chooses between the first-run terms dialog and the configured splash ad
     * flow, then requests the native ads enabled in preferences.
     */
    private void loadAdsWithTimer() {
        // getAndSet makes the first of the three possible callers the only one that proceeds.
        if (isLoadAdsCalled.getAndSet(true)) {
            return;
        }
        AppOpenAdImp.INTER_SHOWN = false;
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request. It is asked again on each launch while notification_req is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)    // Build.VERSION_CODES.TIRAMISU: API 33
        {

            if (!notificationPreferences.getBoolean("notification_req", false)) {
                Log.e("notification_req", "" + notificationPreferences.getBoolean("notification_req", false));
                reqestPermissions();
            }
        }
        // A first run opens the terms dialog, whose Start button later calls initlayout. Other
        // launches show the loading overlay and start the flow at once.
        if (preferences.getBoolean("firstrun", true)) {
            callTermsAndCondtition();
        } else {
            adLoadingLayout.setVisibility(View.VISIBLE);
            initlayout();
        }

        // Native ads load alongside the splash flow, each gated by its own preference. The
        // language ad loads only while the language list has not yet been shown.
        if (native_home.equals("1")) {
            displayNativeAd1();
        }
        String exit_native_ad = preferences.getString("native_exit_dialog", "0");
        if (exit_native_ad.equals("1")) {
            exitDialogAds = new AdmobAds(LaunchActivity.this, "YOUR_EXIT_DIALOG_NATIVE_AD_UNIT_ID", this);
            exitDialogAds.refreshAd_dialog();
        }
        if (langScreenShown) {
            Log.e("NativeLanguageAd", "NativeLanguageAd dfa");
            System.out.println("NativeAdLaungue");
            displayNativeAdLang();
        }
    }

    /**
     * Initializes the SDK once and then starts the ads. The guard turns the second of the two
     * onCreate callers into a no-op.
     */
    private void initializeMobileAdsSdk() {
        Log.e("TAGGDP", " initializeMobileAdsSdk");
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.e("TAGGDP", " getAndSet");
            Log.d("CHECKTAG", "onCreate: LOADS AD CAALED3");
            return;
        }


        MobileAds.initialize(this);
        Log.e("TAGGDP", " load Ads");
        Log.d("CHECKTAG", "onCreate: LOADS AD CAALED4");
        loadAdsWithTimer();


    }

    /**
     * Asks for POST_NOTIFICATIONS through XXPermissions and stores in notification_req whether to
     * stop asking. A full grant or an ordinary denial stores true. A "do not ask again" denial
     * stores false, so loadAdsWithTimer asks again on a later launch.
     */
    private void reqestPermissions() {
        XXPermissions.with(this)
                .permission(android.Manifest.permission.POST_NOTIFICATIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (!allGranted) {
                            return;
                        }

                        SharedPreferences.Editor editor = notificationPreferences.edit();
                        editor.putBoolean("notification_req", true);
                        editor.apply();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        SharedPreferences.Editor editor = notificationPreferences.edit();

                        if (doNotAskAgain) {
                            editor.putBoolean("notification_req", false);
                            editor.apply();
                        } else {
                            editor.putBoolean("notification_req", true);
                            editor.apply();
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INTER_SHOWN is a static flag shared with the ad helper classes. It is raised while the
        // screen is set up and lowered in loadAdsWithTimer and the ad callbacks.
        AppOpenAdImp.INTER_SHOWN = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch2);
        sdkVersion = Build.VERSION.SDK_INT;
        mContext = this;
        absWomenApplication = AbsWomenApplication.getInstance();
        commonMethods = new CommonMethods(mContext);


        LoadVersionFirebase();

        notificationPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        // Splash settings come from default preferences. The defaults turn each ad on ("1") and
        // leave LANG_SHOWN true so the language list will be shown.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        native_home = preferences.getString("native_home", "1");
        native_language = preferences.getString("native_language", "1");
        nativeAdContainercross = findViewById(R.id.nativeAdContainercross);
        interSplash = preferences.getString("inter_splash", "1");
        open_ad = preferences.getString("open_ad", "1");
        langScreenShown = preferences.getBoolean("LANG_SHOWN", true);

        if (preferences.getString("banner_splash", "1").equals("1")) {
            Log.d("1234", "loadBannerAdSplashscreen() is being called");
            loadBannerAdSplashscreen();
        }

        // When this instance is not the root of its task it closes at once. None of the consent,
        // ad, menu or receiver setup below then runs.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        AppOpenAdImp.INTER_SHOWN = true;

        // The consent update is asynchronous. On success the consent form is shown if required,
        // and ads start if consent allows them. If the update or the form reports an error,
        // loadAdsWithTimer still runs the screen flow without initializing the SDK.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this,
                params,
                () -> {
                    Log.e("TAGGDP", UserMessagingPlatform.getConsentInformation(this) + " infor");
                    Log.e("TAGGDP", consentInformation.getConsentStatus() + " consentstatus");

                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                        if (loadAndShowError != null) {
                            Log.e("TAGGDP", "error making");
                            // Consent gathering failed.
                            Log.e("TAGGDP",
                                    String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));

                            Log.d("CHECKTAG", "onCreate: LOADS AD CAALED1");
                            loadAdsWithTimer();
                        }
                        if (consentInformation.canRequestAds()) {
                            Log.e("TAGGDP", "error making initializeMobileAdsSdk1");
                            initializeMobileAdsSdk();
                        }
                    });
                },
                requestConsentError -> {
                    Log.e("TAGGDP", "error making updatefailure");
                    // Consent information update failed.
                    Log.e("TAGGDP",
                            String.format("%s: %s",
                                    requestConsentError.getErrorCode(),
                                    requestConsentError.getMessage()));

                    Log.d("CHECKTAG", "onCreate: LOADS AD CAALED2");
                    loadAdsWithTimer();
                });
        // Checks the consent saved by an earlier launch right away, so ads can start before the
        // update returns; the once-only guard drops the later call.
        if (consentInformation.canRequestAds()) {
            Log.e("TAGGDP", "error making initializeMobileAdsSdk2");
            initializeMobileAdsSdk();
        }


        firebaseRemote = new FirebaseRemote(this);
        firebaseRemote.fetchRemoteConfig();


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        // Called when the first interstitial fails to load. If the second unit loaded, it is
        // shown. If its status says loaded but the ad is missing, the splash ends. If the second
        // unit has not reported yet, showInter2WhenReady defers the show to setInterAd2. When the
        // second unit has already failed nothing happens here, because setUpLoadingTimeAd ends the
        // splash itself.
        interAdCallBack = new InterstitalAdCallBack() {
            @Override
            public void setResultInterAd(String resultInterAd) {

                switch (resultInterAd) {
                    case "onInter1AdFailed":
                        Log.e("TAG", "setResultInterAd onInter1AdFailed" + inter2Status);

                        if (inter2Status != null) {
                            if (inter2Status.equals("inter2AdLoaded")) {
                                if (inter2Ad != null) {
                                    Log.e("TAG", "setResultInterAd if: " + inter2Status);
                                    showInter2Ad(LaunchActivity.this, inter2Ad);

                                } else {
                                    Log.e("TAG", "setResultInterAd else: " + inter2Status);

                                    countdownStart = true;

                                    showLangScreen();
                                    adLoadingLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            showInter2WhenReady = true;
                            Log.e("TAG", "setResultInterAd else main: " + inter2Status);
                        }
                        break;
                }


            }
        };

        menuButton = findViewById(R.id.menubutton);

        // Screen size in pixels, used for the menu width (half the screen) and the promotion
        // image. It must be set before processFcmIntent, whose dialog sizes its image from width.
        width = dm.widthPixels;
        height = dm.heightPixels;

        processFcmIntent();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ImageView button = (ImageView) findViewById(R.id.btnStart);

        typeface = Typeface.createFromAsset(getAssets(),
                AppUtils.FONT_STYLE);

        // A menu popup half the screen wide with two fixed entries. Position 0 opens the privacy
        // policy and 1 the terms, each only if a browser can handle the link.
        ListPopupWindow listPopupWindow = new ListPopupWindow(getApplicationContext());
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(LaunchActivity.this.getResources().getColor(R.color.transparent_toolabr)));
        listPopupWindow.setWidth(width / 2);
        listPopupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        List<Menuitems> menuitemsList = new ArrayList<>();
        menuitemsList.add(new Menuitems("Privacy Policy", R.drawable.privacy));
        menuitemsList.add(new Menuitems("Terms & Conditions", R.drawable.termsncond));

        ListAdapter listAdapter = new ListPopupWindowAdapter(LaunchActivity.this, menuitemsList);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listPopupWindow.setAnchorView(view);
                listPopupWindow.setAdapter(listAdapter);
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (listPopupWindow != null && listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        }
                        AppOpenAdImp.INTER_SHOWN = true;

                        switch (position) {
                            case 0:
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://appmaker.example/p/privacy-policy.html"));
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(LaunchActivity.this, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                Intent i = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://appmaker.example/p/terms-and-condtions.html"));

                                if (i.resolveActivity(getPackageManager()) != null) {

                                    startActivity(i);
                                } else {
                                    Toast.makeText(LaunchActivity.this, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                                }
                        }

                    }
                });
                listPopupWindow.show();
            }
        });

        button.setOnClickListener(this);

        // The daily reminder alarm is scheduled only on the launch that first writes
        // first_time_picgrid.
        if (preferences.getBoolean("first_time_picgrid", false)) {

        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_time_picgrid", true);
            editor.apply();
            setAlarm();
        }

        // BroadcastReceiver for install app
        br = new AppInstalledReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addDataScheme("package");
        registerReceiver(br, intentFilter);
    }

    /**
     * True from API 23 on, because the check is strictly greater than LOLLIPOP_MR1 (22).
     */
    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Asks the package manager whether this app holds the permission; any answer other than
     * PERMISSION_GRANTED gives false.
     */
    private boolean hasPermission(String permissionName) {

        if (android.content.pm.PackageManager.PERMISSION_GRANTED == getApplicationContext().getPackageManager().checkPermission(permissionName, getApplicationContext().getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Opens the category screen when media image read access is already granted. If the system
     * says a rationale is due, a dialog explains first and its Ok button makes the request;
     * otherwise the request is made directly. The answer arrives in onRequestPermissionsResult
     * under REQUEST_EXTERNAL_STORAGE.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void requestRuntimePermission() {
        if (ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            openCategoryScreen();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_MEDIA_IMAGES)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("The App requires write Externel storage  permission for particular " + "features to work as expected.")
                    .setTitle("Permission Required")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(LaunchActivity.this,
                                    new String[]{READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
            builder.show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws for a receiver that is not registered, so the call is wrapped.
        // br stays null when onCreate returned early at the task-root check.
        try {
            if (br != null) {
                unregisterReceiver(br);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the exit confirmation at the top of the screen, 80 dp down (160 pixels at density
     * 2.0). When an exit native ad has loaded, it is placed in the dialog and the home native
     * container is hidden. No restores that container if a home ad loader exists; Yes finishes the
     * activity and ends the process.
     */
    public void showExitDialog(boolean isAdLoaded) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog);
        try {
            dialog.getWindow()
                    .getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.exit_confirm_dialog_layout);



        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        dialog.getWindow().setAttributes(layoutParams);

        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout frameLayout = dialog.findViewById(R.id.layoutContainer_dialog);

        if (isAdLoaded && exitDialogAds != null) {

            nativeAdContainercross.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);

            frameLayout.setBackgroundResource(R.drawable.shape_roundedwhite_dialog);
            // isbackpressedCl is raised while the exit-dialog ad is displayed, and both buttons
            // lower it.
            AdmobAds.isbackpressedCl = true;
            exitDialogAds.displayAdmobAdOnLoad_Dialog(frameLayout);

        }


        TextView btnYes = dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdmobAds.isbackpressedCl = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                LaunchActivity.this.finish();
                // System.exit ends the whole process right after finish, not just this activity.
                System.exit(0);
            }
        });

        TextView btnNo = dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdmobAds.isbackpressedCl = false;
                if (nativeAds != null) {
                    nativeAdContainercross.setVisibility(View.VISIBLE);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reads the promotion extras from the launch intent. Only when both the package name and the
     * banner URL are present does it show the promotion dialog and save the package name in
     * FCM_CROSS_PROMO_PREF. apply writes that preference asynchronously. If either extra is
     * missing, both fields keep the values just read, which may be null.
     */
    public void processFcmIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fcmPackageName = intent.getStringExtra(LaunchActivity.APP_PACKAGE_NAME);
            fcmBannerUrl = intent.getStringExtra(LaunchActivity.APP_BANNER_URL);

            if (fcmPackageName != null && fcmBannerUrl != null) {
                showFcmDialog();

                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(LaunchActivity.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("appPackageNameFromFCM", fcmPackageName);
                editor.apply();
            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + fcmPackageName);
    }

    /**
     * Shows a full-screen promotion dialog with the banner from fcmBannerUrl. The close button is
     * made visible when Picasso reports success or error, and Picasso neither reads nor stores
     * this image in its memory cache. Tapping the image opens the market details page for
     * fcmPackageName, closes the dialog and logs a SELECT_CONTENT analytics event; a logging
     * failure is caught so the click still completes.
     */
    public void showFcmDialog() {

        Dialog fcmDialog = new Dialog(LaunchActivity.this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        fcmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fcmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fcmDialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        fcmDialog.setContentView(R.layout.launch_fcm_dialog);
        fcmDialog.setCancelable(false);

        fcmDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // This later setCancelable(true) replaces the false set above, so back closes the dialog.
        fcmDialog.setCancelable(true);

        ImageView ad_close = fcmDialog.findViewById(R.id.ad_close);

        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fcmDialog.dismiss();

            }
        });

        final FrameLayout frameLayout = fcmDialog.findViewById(R.id.layoutContainer_dialog);
        frameLayout.setVisibility(View.VISIBLE);

        ImageView image = frameLayout.findViewById(R.id.image);
        // The image box is 90 percent of the screen width wide and one full width tall. On a
        // 1080-pixel screen that is 1080 - 108 = 972 by 1080 pixels, and Picasso resizes the image
        // to the same size.
        image.getLayoutParams().width = width - width / 10;
        image.getLayoutParams().height = width;

        try {

            if (fcmBannerUrl != null) {
                Picasso.get().load(fcmBannerUrl)
                        .resize(width - width / 10, width)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(image, new com.squareup.picasso.Callback() {
                            @Override
                            public void onError(Exception e) {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess() {
                                ad_close.setVisibility(View.VISIBLE);
                            }
                        });
            }

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + fcmPackageName));
                    startActivity(intent);
                    fcmDialog.dismiss();

                    try {
                        Bundle content = new Bundle();
                        content.putString(FirebaseAnalytics.Param.ITEM_ID, fcmPackageName);
                        content.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        content.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        getFirebaseAnalytics(LaunchActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, content);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        fcmDialog.show();
    }


    /**
     * Request code 50 is the only code onActivityResult acts on.
     */
    public void openCategoryScreen() {
        Intent intent = new Intent(LaunchActivity.this, CategoryActivity.class);
        startActivityForResult(intent, 50);
    }

    /**
     * Opens url with a view intent only while a network is connected. A failure in startActivity,
     * such as no handler, is caught and logged. Offline, the user gets a toast instead.
     */
    public void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(url));
                startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("Please Check Internet Connection..");
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. A null service, a
     * null array or any exception gives false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo net : info) {
                        if (net.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Cancels the previous toast first, so quick repeated messages replace each other instead of
     * queueing.
     */
    private void showToast(String val) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(getApplicationContext(), val, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Acts only on RESULT_OK from the category screen (code 50), reloading the home native ad when
     * native_home is "1". Every other code, including 101 from the settings screen, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 50:
                    if (native_home.equals("1")) {
                        displayNativeAd1();
                    }
                    break;
            }
        }

    }

    /**
     * Schedules a daily repeating wake-up broadcast to NotificationReceiver at 07:00:00 local time
     * today; the current milliseconds are kept. 07 and 00 are octal literals equal to 7 and 0.
     * Request code 100 with FLAG_UPDATE_CURRENT makes repeated calls update the same PendingIntent
     * rather than create more. FLAG_IMMUTABLE satisfies the mutability flag newer Android versions
     * require.
     */
    public void setAlarm() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 07);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 0);

        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        int requestID = 100;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    /**
     * Looks up the image row whose DATA column equals filePath and deletes that row through its
     * content URI. If no row matches, it deletes the file directly and asks ScanFile to refresh
     * the gallery for that path. A null cursor skips both steps, and the cursor is closed whenever
     * one was returned.
     */
    private void deleteFromGallery(String filePath) {
        String[] projection = new String[]{MediaStore.Images.Media._ID};

        String selection = MediaStore.Images.Media.DATA;

        String[] selectionArgs = new String[]{filePath};

        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection + " = ?", selectionArgs, null);
        if (c != null) {
            if (c.moveToFirst()) {
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                contentResolver.delete(deleteUri, null, null);
            } else {
                File f = new File(filePath);
                f.delete();
                ScanFile scanFile = new ScanFile(this);

                scanFile.refreshGallery(filePath, sdkVersion);
            }
            c.close();
        }
    }


    /**
     * Only the first grant result is checked, matching the single permission requested with this
     * code. An empty array, which arrives when the request is interrupted, counts as a denial and
     * opens the settings prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCategoryScreen();
                } else {
                    showSettingsDialog(this);
                }
                break;
        }
    }


    // Forcing user to allow for permission
    private void showSettingsDialog(Activity activity) {
        // The positive button sends the user to this app's settings page through openSettings;
        // Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permissions to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(activity);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // navigating user to the app settings
    private void openSettings(Activity activity) {
        // The settings screen returns through onActivityResult with code 101, which that method
        // does not act on.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_EXTERNAL_STORAGE);
    }

    /**
     * Handles a new intent delivered to this running instance. A "type" extra of "test type" shows
     * the "message" extra as a toast. The promotion fields are refreshed from the new extras, and
     * the dialog is shown only when both are present, after the package name is saved.
     */
    @Override
    public void onNewIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type") && bundle.getString("type").equals("test type")) {
                Toast.makeText(this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
            }

            fcmPackageName = intent.getStringExtra(LaunchActivity.APP_PACKAGE_NAME);
            fcmBannerUrl = intent.getStringExtra(LaunchActivity.APP_BANNER_URL);

            Log.d("onNewIntent", "appPackageNameFromFCM: " + fcmPackageName);
            if (fcmPackageName != null && fcmBannerUrl != null) {
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(LaunchActivity.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("appPackageNameFromFCM", fcmPackageName);
                editor.apply();
                showFcmDialog();
            }
        }
    }

    /**
     * Checks one permission through Dexter. A grant opens the category screen from inside the
     * listener. A permanent denial offers the settings dialog, and a due rationale shows
     * showPermissionDialog. The one-element array lets the anonymous listener write the value that
     * is returned.
     */
    public boolean permissionGranted(final Activity activity, String permission) {
        final boolean[] isGranted = {false};
        Dexter.withActivity(activity).withPermission(permission).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                isGranted[0] = true;
                openCategoryScreen();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                if (response.isPermanentlyDenied()) {
                    showSettingsDialogFor(LaunchActivity.this, activity);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                showPermissionRationale(LaunchActivity.this, activity, token);
            }
        }).check();
        return isGranted[0];
    }

    public static void showSettingsDialogFor(LaunchActivity launchActivity, Activity activity) {
        launchActivity.showSettingsDialog(activity);
    }

    public static void showPermissionRationale(LaunchActivity launchActivity, Activity activity, PermissionToken permissionToken) {
        launchActivity.showPermissionDialog(activity, permissionToken);
    }

    /**
     * Explains the request before continuing it: OK continues it and Cancel cancels it through the
     * token. The dismiss listener calls cancelPermissionRequest on every dismissal, so closing the
     * dialog without choosing also cancels.
     */
    @SuppressLint("ResourceType")
    private void showPermissionDialog(Activity activity, PermissionToken token) {
        new AlertDialog.Builder(activity).setMessage(R.string.MSG_ASK_PERMISSION)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }

    /**
     * Shows the language overlay and fills its list from the languagenames and languageflags
     * arrays, whose entries must line up by index. When online, a bottom margin of dimen450 is
     * added by replacing the list's layout params with FrameLayout params copied from the old
     * ones. Done hides both the language overlay and the loading overlay.
     */
    public void setLanguageDialog() {

        donelang = (ImageView) findViewById(R.id.donelang);
        langLay = findViewById(R.id.langLay);
        langLay.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.recycler_language);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        String[] languagenames = getResources().getStringArray(R.array.languagenames);
        TypedArray languageflags = getResources().obtainTypedArray(R.array.languageflags);
        LanguageAdapter languageAdapter = new LanguageAdapter(languagenames, languageflags, mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(languageAdapter);
        if (commonMethods.isConnectedToInternet()) {

            Log.e("internet", "internet connected");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(recyclerView.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen450));
            recyclerView.setLayoutParams(layoutParams);
        }


        donelang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adLoadingLayout.setVisibility(View.GONE);
                langLay.setVisibility(View.GONE);
            }
        });


    }

    /**
     * End point of the splash. On the first call while LANG_SHOWN is still true (the default), it
     * shows the language list and stores false, so every later call from an ad callback or the
     * timer only hides the loading overlay. On that first call the loading overlay stays up until
     * Done hides it.
     */
    public void showLangScreen() {
        langScreenShown = preferences.getBoolean("LANG_SHOWN", true);
        if (langScreenShown) {
            setLanguageDialog();
            commonMethods.saveBoolean("LANG_SHOWN", false, mContext);
        } else {
            adLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back is ignored while the loading overlay is visible. Otherwise it deletes the pictures
     * folder along with its media entries. It then shows the exit dialog, with the exit native ad
     * only when that ad exists, native_exit_dialog is "1", and the ad reports loaded.
     */
    @Override
    public void onBackPressed() {
        if (adLoadingLayout != null && adLoadingLayout.getVisibility() == View.VISIBLE) {

        } else {
            try {
                File picturesFolder = new File(AppUtils.PICTURES_FOLDER);

                if (picturesFolder.exists())
                    DeleteRecursive(picturesFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (exitDialogAds != null) {
                String exit_native_ad = preferences.getString("native_exit_dialog", "0");
                Log.e("TAG", "exit_native_ad: " + exit_native_ad);
                if (exit_native_ad.equals("1")) {

                    showExitDialog(exitDialogAds.getadLoaded_dialog());
                } else {
                    showExitDialog(false);
                }

            } else {
                showExitDialog(false);
            }
        }
    }

    @Override
    public void setAdClick(String adClickState) {
        this.adClickState = adClickState;
    }

    /**
     * Ignores further taps on Start for 1000 ms after one is accepted. A runnable posted to the
     * view clears IsClicked, so a quick double tap opens the category screen only once.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnStart) {
            if (IsClicked)
                return;

            IsClicked = true;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IsClicked = false;
                }
            }, 1000);
            openCategoryScreen();
        }

    }


    /**
     * After returning from an ad click, reloads the ad that was clicked: the home ad, the language
     * ad, or the exit-dialog ad (the last only when native_exit_dialog is "1"). Each branch resets
     * adClickState to the string "null", so each click causes one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (adClickState) {
            case "adclicked":
                if (native_home.equals("1")) {
                    displayNativeAd1();
                }
                Log.e("TAG", "adclicked");
                adClickState = "null";
                break;
            case "lang_clicked":
                displayNativeAdLang();
                Log.e("TAG", "language adclicked");
                adClickState = "null";
                break;
            case "dialog_clicked":
                String exit_native_ad = preferences.getString("native_exit_dialog", "0");
                if (exit_native_ad.equals("1")) {
                    exitDialogAds = new AdmobAds(LaunchActivity.this, "YOUR_EXIT_DIALOG_NATIVE_AD_UNIT_ID", this);
                    exitDialogAds.refreshAd_dialog();
                }
                adClickState = "null";
                break;
        }
        Log.e("ADS_CH", "isAdDismissed: " + AppOpenManager.adDismissed);
    }

    /**
     * Receives the app-open ad load outcome and keeps it in openAdResult for the interstitial
     * fallback checks. On a load, the loading dialog opens and the countdown stops. On a failure,
     * the splash ends here when the backup interstitial has already failed, and the backup is
     * shown when it loaded earlier and was kept.
     */
    @Override
    public void openAdloadResult(String openAdResult) {
        this.openAdResult = openAdResult;
        switch (openAdResult) {
            case "onAdLoaded":
                if (!preferences.getBoolean("privacy_start_clicked", false)) {
                    showLoadingAdDialog();
                }
                countdownStart = true;
                break;
            case "onAdFailedToLoad":
                if (inter1Status != null) {
                    if (inter1Status.equals("InterstitiaAdFailed")) {
                        Log.e("TAG", " inside onOpenAdFailed");
                        countdownStart = true;
                        showLangScreen();
                        adLoadingLayout.setVisibility(View.GONE);
                    } else if (inter1Status.equals("InterstitialAdKept")) {
                        // In open-ad mode, the interstitial that loaded earlier and was kept is
                        // shown now as the backup.
                        mInterstitialAdloading.show(LaunchActivity.this);
                    }
                }
                break;
        }

    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, two
     * digits per byte, 32 characters for the 16-byte digest. The & 0xFF maps a signed byte into
     * 0..255 before conversion: byte -1 becomes 255, printed "ff", and byte 10 becomes "a", then
     * "0a".
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // two hex digits per byte, zero-padded
                String hex = Integer.toHexString(messageDigest[i] & 0xFF);
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Uses the system display density rather than this activity's resources, and truncates the
     * result: 16 dp at density 2.625 gives 42.0 and so 42, while 15 dp gives 39.375 and so 39.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
