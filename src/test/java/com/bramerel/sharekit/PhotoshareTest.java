/*
 * Robolectric tests for Photoshare, started as ShapesActivity starts it: the picture Uri as data
 * plus the share ad id. setUp writes a 40x30 PNG before each test; tests register it with the
 * media store or pass it as a file Uri. sharedUri taps share and unwraps the chooser to the send
 * Intent's stream. rate stores the rate-us preferences before start and rates through the sheet.
 * The tests cover where each star count leads, the sheet not returning once feedback is given, and
 * a recreated screen keeping one working sheet.
 */
package com.bramerel.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.evnonex.nativead.AdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoshareTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Rewritten in setUp before every test, so each test starts from the same file.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        picture = new File(Environment.getExternalStorageDirectory(), "Pictures/Selfie Beauty Camera/shape.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 px width that no other image here has, checked against the shown drawable
            // below.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the share screen as ShapesActivity does. */
    private Photoshare start(Uri uri) {
        Intent intent = new Intent(context, Photoshare.class);
        intent.setData(uri);
        intent.putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE);
        Photoshare activity = Robolectric.buildActivity(Photoshare.class, intent).setup().get();
        // Lets the picture load and the rate sheet appear before the test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Uri sharedUri(Photoshare activity) {
        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual share Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void showsTheSavedPictureAndSharesItsUri() {
        Uri uri = TestMediaStore.add(context, picture);
        Photoshare activity = start(uri);

        ImageView image = activity.findViewById(R.id.share_image);
        // 40 matches the PNG written in setUp, so the view shows that picture.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        // A content Uri is shared exactly as received.
        assertEquals(uri, sharedUri(activity));
    }

    @Test
    public void aFileUriLeavesThroughTheFileProvider() throws Exception {
        Uri shared = sharedUri(start(Uri.fromFile(picture)));

        // A file Uri is not shared as is; it is replaced by a FileProvider Uri, which must still
        // open for reading.
        assertEquals("com.evnonex.newpicframe.fileprovider", shared.getAuthority());
        assertTrue(context.getContentResolver().openInputStream(shared).read() >= 0);
    }

    private CustomRateUsDialog rateSheet(Photoshare activity) {
        // Null when no sheet is showing, which several assertions rely on.
        return (CustomRateUsDialog) activity.getSupportFragmentManager().findFragmentByTag("customBottomsheet");
    }

    private Photoshare rate(float stars, String rateMode) {
        // Interval "1" makes the sheet appear on this visit; rate_app_mode "1" and "0" lead the
        // tests below to the review flow and to a market Intent.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("rateus_interval", "1").putString("rate_app_mode", rateMode).apply();
        Photoshare activity = start(TestMediaStore.add(context, picture));
        CustomRateUsDialog sheet = rateSheet(activity);
        sheet.ratingBar.setRating(stars);
        sheet.rateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fourOrFiveStarsGoToTheReviewOrStoreAndOthersToTheFeedbackMail() {
        // Five stars in mode "1" close the sheet and start no activity.
        Photoshare reviewed = rate(5, "1");
        assertNull(rateSheet(reviewed));
        assertNull(shadowOf(reviewed).getNextStartedActivity());

        // Three stars start a chooser around a send Intent addressed to the feedback mailbox.
        Intent mail = shadowOf(rate(3, "1")).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Clears the flag the earlier ratings saved, so the sheet shows again for the next rating.
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit().clear().apply();
        Photoshare storeRated = rate(4, "0");
        Intent store = shadowOf(storeRated).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertNull(rateSheet(storeRated));
        // A store rating records that feedback was given.
        assertTrue(context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).getBoolean("feedBackGiven", false));

        // Once feedback is given, the sheet is not offered again.
        assertNull(rateSheet(start(TestMediaStore.add(context, picture))));
    }

    @Test
    public void theRateSheetComesBackAfterARotationAndStillWorks() {
        // No rate_app_mode is set here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("rateus_interval", "1").apply();
        ActivityController<Photoshare> controller = Robolectric.buildActivity(Photoshare.class,
                new Intent(context, Photoshare.class).setData(TestMediaStore.add(context, picture))
                        .putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE)).setup();
        // Recreation saves and restores the sheet fragment along with the activity.
        controller.recreate();
        // The restored sheet is the only one: a recreation is no new visit.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        CustomRateUsDialog sheet = rateSheet(controller.get());
        sheet.ratingBar.setRating(3);
        sheet.rateButton.performClick();
        // Three stars after recreation still reach the mail chooser, so the restored sheet keeps
        // its click handling.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }
}
