/*
 * Holds AdMob identifiers as static strings shared across the app: the app id plus ad unit ids for
 * banner, interstitial, native, app-open, dialog and full-screen loading placements. It also holds
 * one shared boolean flag. The class has no methods, so other code reads these fields directly.
 */
package com.evnonex.nativead;

public class AdUtils {

    /**
     * Most fields here are non-final, so any code may reassign them at run time; only
     * ADMOB_AD_UNIT_ID_DIALOG, ADMOB_APP_ID, banner_splash and LOADING_FULLSCREEN_AD_ID are final.
     */
    public static String ADMOB_AD_UNIT1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String ADMOB_AD_UNIT4 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String ADMOB_AD_UNIT5 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String ADMOB_AD_UNIT6 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String ADMOB_AD_UNIT_ID_SHARE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String INTERSTITIAL_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTERSTITIAL_AD_ID1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTERSTITIAL_AD_ID2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTERSTITIAL_AD_ID3 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTERSTITIAL_AD_ID4 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTERSTITIAL_AD_ID5 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTERSTITIAL_AD_ID6 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTERSTITIAL_AD_ID7 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String INTER_SPLASH = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTER_SPLASH2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Its name marks this as a test id, as does TEST_NATIVE_AD_ID; its value is written out in
     * full, unlike the other unit fields.
     */
    public static String INTER_TEST_AD_ID = "ca-app-pub-3940256099942544/1033173712";

    public static String NATIVE_LANG_AD = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String NATIVE_HOME_AD = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static final String ADMOB_AD_UNIT_ID_DIALOG = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * A shared mutable flag that starts false; this class neither reads nor sets it.
     */
    public static boolean inter_adOverlap = false;

    public static String BANNER_Face_TuneEditor = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String TEST_NATIVE_AD_ID = "ca-app-pub-3940256099942544/2247696110";

    /**
     * The app id separates its two parts with a tilde, while the ad unit ids use a slash.
     */
    public static final String ADMOB_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    public static String Native_Category = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String banner_splash = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String APP_OPEN_AD = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String native_language_backup = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static final String LOADING_FULLSCREEN_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


}
