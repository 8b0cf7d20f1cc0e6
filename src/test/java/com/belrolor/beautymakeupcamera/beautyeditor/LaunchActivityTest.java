/*
 * Robolectric tests of the launch screen, run against a local HTTP backend. The scenarios are: the
 * first-run terms dialog and its links, the language list and home screen, the returning-user
 * splash for each inter_splash value, back-to-exit, a banner driven by launch extras, the daily
 * reminder alarm and the version fetch. Static helpers launch the manifest's launcher activity,
 * mark the first run as done, advance the looper clock, and poll until a background result shows;
 * CategoryActivityTest reuses waitFor. Three nested Robolectric shadows replace ad and consent
 * library calls in the tests that name them in @Config, so each scenario's timing can be
 * controlled.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolor.beautymakeupcamera.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        // The property is set once per class, before any activity is launched.
        System.setProperty("backend.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/backend/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Starts the manifest's launcher activity as the launcher does, plus the given extras. */
    static LaunchActivity launch(Intent extras) {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest's launcher entry, and then used to build
        // LaunchActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Null extras mean a plain launch with no added data.
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, intent);
        return controller.setup().get();
    }

    /** A launch after the first one: terms accepted and the language chosen. */
    static void acceptedBefore() {
        // commit writes at once, so the activity sees both flags while setup runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstrun", false).putBoolean("LANG_SHOWN", false).commit();
    }

    /** Lets the stand-in ads answer (no fill) and the splash settle. */
    static void settle(long ms) {
        // idleFor advances the looper's clock, running messages due within that span without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, as background answers (HTTP) arrive. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms real sleep, about 5 s, because HTTP answers come from other
        // threads. The final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void firstRunShowsTheTermsThenTheLanguageListThenTheHome() {
        LaunchActivity activity = launch(null);
        // Without acceptedBefore this is a first run, and the terms dialog is the latest one shown
        // during setup.
        Dialog terms = ShadowDialog.getLatestDialog();
        TextView text = terms.findViewById(R.id.termstext);
        assertTrue(text.getText().toString().startsWith("By Continuing, you accept our Term of services"));
        // Its two links open the terms and the privacy policy in a browser.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Registers an activity that handles https VIEW intents, so the link intents have
        // somewhere to resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        Spanned spanned = (Spanned) text.getText();
        // Each pair is a link's visible text and the page name its https address must contain.
        String[][] links = {{"Term of services", "terms-and-condtions"}, {"Privacy Policy", "privacy-policy"}};
        for (String[] link : links) {
            int at = spanned.toString().indexOf(link[0]);
            // Clicks the span found at the first character of the link text.
            spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
            assertEquals("https://appmaker.example/p/" + link[1] + ".html", shadowOf(activity).getNextStartedActivity().getDataString());
        }

        terms.findViewById(R.id.startbutton).performClick();
        assertFalse(terms.isShowing());
        // Looper time of 1.5 s lets the post-terms work settle before the language list is
        // checked.
        settle(1500);

        View languages = activity.findViewById(R.id.langLay);
        assertEquals(View.VISIBLE, languages.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_language);
        // Measuring and laying out at 1080 by 2000 makes the RecyclerView create its rows, so
        // getChildAt has children to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(5, list.getAdapter().getItemCount());
        // The row at index 1 must switch the app's locale to Spanish.
        list.getChildAt(1).performClick();
        assertEquals("es", activity.getResources().getConfiguration().locale.getLanguage());

        activity.findViewById(R.id.donelang).performClick();
        assertEquals(View.GONE, languages.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStart).getVisibility());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // After Done both flags read false, the same state acceptedBefore writes for later
        // launches.
        assertFalse(prefs.getBoolean("firstrun", true));
        assertFalse(prefs.getBoolean("LANG_SHOWN", true));

        // Start opens the home screen in the chosen language.
        activity.findViewById(R.id.btnStart).performClick();
        // Home is built from the intent Start sent, and it runs under the locale chosen above.
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        View beauty = home.findViewById(R.id.editorImageView);
        // The label beside the beauty icon, its parent's second child, must read Belleza.
        assertEquals("Belleza", ((TextView) ((ViewGroup) beauty.getParent()).getChildAt(1)).getText().toString());
    }

    @Test
    public void eachSplashFlowEndsOnItsNoAdPathAndUncoversTheHome() {
        acceptedBefore();
        // Each inter_splash value gives a separate launch; every one must hide the loading layout
        // within 1.5 s of looper time.
        for (String flow : new String[]{"0", "1", "2"}) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("inter_splash", flow).commit();
            LaunchActivity activity = launch(null);
            settle(1500);
            // The flow value is the failure message, so a failure shows which setting broke.
            assertEquals(flow, View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        }
    }

    @Test
    public void startOpensTheCategoryScreen() {
        acceptedBefore();
        LaunchActivity activity = launch(null);
        settle(1500);
        activity.findViewById(R.id.btnStart).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CategoryActivity.class.getName(), started.intent.getComponent().getClassName());
        // Start must use request code 50.
        assertEquals(50, started.requestCode);
    }

    @Test
    public void backAsksBeforeLeavingNoStaysAndYesEndsTheApp() {
        acceptedBefore();
        LaunchActivity activity = launch(null);
        settle(1500);

        // Back opens the exit dialog instead of finishing.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        // Yes calls System.exit. A security manager that throws on checkExit turns that into a
        // catchable exception, and its empty checkPermission lets every other check pass.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            exit.findViewById(R.id.btnYes).performClick();
            // Reaching this line means Yes returned without trying to exit.
            fail("Yes should end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is put back even if the test fails, so later tests run under it.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anFcmPushOpensThePromotedAppsBanner() {
        acceptedBefore();
        // Picasso finds its context through its provider, which Robolectric does not start itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent push = new Intent()
                .putExtra(LaunchActivity.APP_PACKAGE_NAME, "com.example.waterreminder")
                .putExtra(LaunchActivity.APP_BANNER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png");
        LaunchActivity activity = launch(push);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, banner.findViewById(R.id.layoutContainer_dialog).getVisibility());
        // The promoted package is saved in the FCM_CROSS_PROMO_PREF preferences file.
        assertEquals("com.example.waterreminder", activity.getSharedPreferences(LaunchActivity.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null));

        banner.findViewById(R.id.image).performClick();
        // Tapping the banner image opens the market details uri for that package and closes the
        // dialog.
        assertEquals("market://details?id=com.example.waterreminder", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertFalse(banner.isShowing());
    }

    @Test
    public void theFirstLaunchSetsTheDailyAlarmWhoseReceiverPostsTheReminder() throws Exception {
        // Without acceptedBefore this is a first launch, the case that schedules the alarm.
        LaunchActivity activity = launch(null);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm must repeat every INTERVAL_DAY and first fire at 07:00 in the default time
        // zone.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // send() fires the alarm's PendingIntent; idling then delivers it to the receiver, which
        // must post this notification title.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Selfie Beauty Camera",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void theVersionFetchStoresTheServersNumbers() throws Exception {
        LaunchActivity activity = launch(null);
        SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Waits for the health key, then checks both stored numbers: 3 and 2.
        waitFor(() -> user.contains("fbhealthwVersion"));
        assertEquals(3, user.getInt("fbPhotVersion", 0));
        assertEquals(2, user.getInt("fbhealthwVersion", 0));
    }

    @Test
    public void aVersionErrorStatusKeepsTheStoredNumbers() throws Exception {
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // A known value is stored first, so reading 1 at the end shows the failed fetch wrote
        // nothing.
        user.edit().putInt("fbPhotVersion", 1).commit();
        String backend = System.getProperty("backend.server");
        // Appending missing/ sends requests to another path on the same local server.
        System.setProperty("backend.server", backend + "missing/");
        try {
            launch(null);
            // There is no condition to wait for, so this polls a fixed 80 rounds of 25 ms, about 2
            // s, for the request to finish.
            for (int i = 0; i < 80; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The backend address is restored even on failure, so later tests reach the normal
            // path.
            System.setProperty("backend.server", backend);
        }
        assertEquals(1, user.getInt("fbPhotVersion", 0));
    }

    /** An interstitial that loads at once and, when shown, is seen and closed. */
    @Implements(InterstitialAd.class)
    public static class FilledInterstitial {
        @Implementation
        protected static void load(Context context, String unit, AdRequest request, InterstitialAdLoadCallback callback) {
            // The loaded callback is posted to the main looper, not called directly, so it arrives
            // on a later idle.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd() {
                private FullScreenContentCallback screen;

                public void setOnPaidEventListener(OnPaidEventListener listener) {
                }

                public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                    screen = callback;
                }

                // Show reports shown and then dismissed at once. setFullScreenContentCallback must
                // have been called first, or screen is null.
                public void show(Activity activity) {
                    screen.onAdShowedFullScreenContent();
                    screen.onAdDismissedFullScreenContent();
                }
            }));
        }
    }

    /** An open ad whose no-fill answer comes two seconds after the stand-in's. */
    @Implements(AppOpenAd.class)
    public static class SlowOpenAd {
        @Implementation
        protected static void load(Context context, String unit, AdRequest request, int orientation, AppOpenAd.AppOpenAdLoadCallback callback) {
            // The failure is delivered through AdRequest.answerNoFill after 2000 ms of looper
            // time.
            new Handler(Looper.getMainLooper()).postDelayed(() -> AdRequest.answerNoFill(callback::onAdFailedToLoad), 2000);
        }
    }

    @Test
    @Config(shadows = {FilledInterstitial.class, SlowOpenAd.class})
    public void anOpenAdFailingAfterTheBackupLoadedShowsTheBackupAndUncoversTheHome() {
        acceptedBefore();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("inter_splash", "2").commit();
        LaunchActivity activity = launch(null);
        settle(4000);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
    }

    /** Consent stored earlier lets ads be requested, but the update fails, as offline. */
    @Implements(UserMessagingPlatform.class)
    public static class OfflineConsent {
        @Implementation
        protected static ConsentInformation getConsentInformation(Context context) {
            return new ConsentInformation() {
                public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                        OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
                    // The update always fails, posted to the main looper, with error code 2 and
                    // the message offline.
                    new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentInfoUpdateFailure(new FormError() {
                        public int getErrorCode() {
                            return 2;
                        }

                        public String getMessage() {
                            return "offline";
                        }
                    }));
                }

                // Fixed answers: this status, and canRequestAds returning true, so the app sees
                // ads allowed even though the update failed.
                public int getConsentStatus() {
                    return 3;
                }

                public boolean canRequestAds() {
                    return true;
                }
            };
        }
    }

    @Test
    @Config(shadows = OfflineConsent.class)
    public void aFailedConsentUpdateAfterStoredConsentOpensTheTermsOnce() {
        // No acceptedBefore here, so the failed consent update meets a first run that also shows
        // the terms.
        launch(null);
        settle(100);
        // Exactly one showing dialog may hold termstext, so the terms must not be opened twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.isShowing() && dialog.findViewById(R.id.termstext) != null).count());
    }
}
