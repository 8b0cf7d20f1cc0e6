/*
 * Robolectric tests for the shapes editor. One test saves a one-colour picture to the test media
 * store and opens ShapesActivity on it. It then picks a shape, confirms the colour dialog, shares,
 * and decodes the image handed to Photoshare. The other test renders SandboxView into a bitmap
 * before and after a drag. setUp must run before either test: it installs the media store and
 * reports an OpenGL ES level to the ActivityManager shadow. Colours are compared with near, so
 * small per-channel shifts in the saved picture still pass.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.belrolor.beautymakeupcamera.beautylib.SandboxView;
import com.belrolor.beautymakeupcamera.utils.ResizeImage;
import com.bramerel.sharekit.Photoshare;
import com.evnonex.nativead.AdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

/**
 * Native graphics mode gives Bitmap, Canvas and BitmapFactory real pixels, which both tests read
 * back with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapesActivityTest {

    /**
     * The Robolectric application, reassigned in setUp before each test.
     */
    private Context context;

    @Before
    public void setUp() {
        TestMediaStore.install();
        context = RuntimeEnvironment.getApplication();
        // GPUImage asks for OpenGL ES 2, as a device reports it.
        ConfigurationInfo gles = new ConfigurationInfo();
        // The version is stored in the ActivityManager shadow, which then reports it through
        // getDeviceConfigurationInfo.
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
    }

    /**
     * True when red, green and blue each differ from expected by less than 24; alpha is ignored.
     * Example: 0xFF10F010 against 0xFF00FF00 differs by 16, 15 and 16, so it passes.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 24 && Math.abs(Color.green(color) - Color.green(expected)) < 24
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 24;
    }

    @Test
    public void aShapeFilledWithAColourIsSavedAndShared() throws Exception {
        // The working copy as FaceTuneEditor hands it over: a MediaStore picture.
        Bitmap photo = Bitmap.createBitmap(290, 290, Bitmap.Config.ARGB_8888);
        // The whole photo is one colour, so any saved pixel the shape does not cover should match
        // it.
        photo.eraseColor(0xFF3050A0);
        // The Uri returned for the saved copy reaches ShapesActivity as the imagePath extra, in
        // string form.
        Uri uri = new ResizeImage().saveImagetoGallery2(context, "Selfie Beauty Camera", photo, "work");
        ShapesActivity shapes = Robolectric.buildActivity(ShapesActivity.class,
                new Intent(context, ShapesActivity.class).putExtra("imagePath", uri.toString())).setup().get();

        // Opens the shapes panel; the next line taps the view with id 17 inside the eighteenth
        // child of factuneshapeslayout, which the assertions below treat as the circle.
        shapes.findViewById(R.id.shapesEdit).performClick();
        ((ViewGroup) shapes.findViewById(R.id.factuneshapeslayout)).getChildAt(17).findViewById(17).performClick();
        shapes.findViewById(R.id.factune_shapes_color).performClick();
        // The dialog is confirmed without choosing a colour, so its initial colour is the one
        // applied.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper so the fill is in place before share is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        shapes.findViewById(R.id.facetune_share).performClick();

        // Share starts Photoshare for a result, so the shadow's for-result queue is read, not the
        // plain one.
        ShadowActivity.IntentForResult started = shadowOf(shapes).getNextStartedActivityForResult();
        assertEquals(Photoshare.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(700, started.requestCode);
        assertEquals(AdUtils.ADMOB_AD_UNIT_ID_SHARE, started.intent.getStringExtra("NativeAdId"));
        Bitmap saved;
        // The image is read back through the content resolver from the Intent's data Uri, so the
        // check covers what was saved, not what is on screen.
        try (InputStream in = context.getContentResolver().openInputStream(started.intent.getData())) {
            saved = BitmapFactory.decodeStream(in);
        }
        // Points are taken as fractions of the saved width; for a 290 px side, side / 10 is 29
        // (near the top edge) and side / 2 is 145.
        int side = saved.getWidth();
        // The circle's ring takes the fill colour (the picker's green); the photo shows inside it.
        assertTrue(near(saved.getPixel(side / 2, side / 10), 0xFF00FF00));
        assertTrue(near(saved.getPixel(side / 2, side / 2), 0xFF3050A0));
    }

    /**
     * The view is twice the photo's size. If the photo is scaled to fill it, red spans x 0 to 100
     * and x = 120 is blue. After a 30 px drag right, red reaches 130 and covers x = 120.
     */
    @Test
    public void theShapesPhotoFollowsTheFinger() {
        // A photo red on the left half, blue on the right, covering a 200 px square view.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        new Canvas(photo).drawRect(0, 0, 50, 100, red());
        SandboxView view = new SandboxView(context, photo);
        // layout gives the parentless view its 200x200 bounds, matching the bitmap that drawn
        // paints into.
        view.layout(0, 0, 200, 200);
        assertEquals(Color.BLUE, drawn(view).getPixel(120, 100));

        // Down at (100, 100) and move to (130, 100) form a 30 px horizontal drag with no vertical
        // part and no meta state.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 100, 0));
        assertEquals(Color.RED, drawn(view).getPixel(120, 100));
    }

    private static Paint red() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        return paint;
    }

    /**
     * A new bitmap on each call, so every read shows the view's state at that moment.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
