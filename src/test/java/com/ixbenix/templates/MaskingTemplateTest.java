/*
 * Drives the template editor end to end under Robolectric. Each test starts a local HTTP server,
 * points the template.server property at it and opens the gallery. It then taps a thumbnail and
 * starts the editor with the intent the gallery produced. Helpers wait for the downloaded template
 * to fill the canvas, answer the photo picker with a one-colour JPEG registered in the test media
 * store, and send taps or two-finger gestures. Results are checked by drawing views into bitmaps
 * and reading pixel alpha and colour, so the child indices used rely on the layout's order:
 * background, masked slot, photo slot, text.
 */
package com.ixbenix.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.bramerel.sharekit.Photoshare;
import com.evnonex.nativead.AdUtils;
import com.ixbenix.templates.Activities.MaskingTemplate;
import com.ixbenix.templates.Activities.TemplateMainActivity;
import com.ixbenix.templates.Utils_Classes.MaskableFrameLayout;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/**
 * Native graphics mode makes draw fill bitmaps with rendered pixels, which every pixel assertion
 * below reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskingTemplateTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port; the port actually bound is read back on the next line to
        // build the base URL.
        server = LocalServer.start(0);
        // The trailing slash matters: relative paths such as layouts/party.json are appended to
        // this base.
        System.setProperty("template.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/templates/");
        // Installed before any activity starts, since pick registers each written photo through it
        // to get a content URI.
        TestMediaStore.install();
        // Registers Picasso's content provider under the app's authority so Picasso has a context
        // in this test host.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belrolor.beautymakeupcamera.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        // Cleared so no later test inherits a base URL whose server has stopped.
        System.clearProperty("template.server");
        server.stop(0);
    }

    /**
     * Polls up to 400 times, 25 ms apart (about 10 s), idling the main looper each time so
     * callbacks posted from background work run. If the condition is still false at the end, the
     * final assert fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the gallery's thumbnail at position and starts the editor with the intent it gives. */
    private MaskingTemplate start(int position) {
        TemplateMainActivity gallery = Robolectric.buildActivity(TemplateMainActivity.class,
                new Intent(context, TemplateMainActivity.class)).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rvData);
        // Position 1 is the first template after the Birthday header, which holds position 0.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivImage).performClick();
        // The for-result entry supplies the editor's intent. The plain started-activity queue is
        // drained as well, leaving the gallery's queue empty.
        Intent intent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).getNextStartedActivity();
        // setup runs create, start and resume, so the editor begins loading its template here.
        return Robolectric.buildActivity(MaskingTemplate.class, intent).setup().get();
    }

    /** Starts the editor as start does and waits until its template is applied. */
    private MaskingTemplate open(int position) throws InterruptedException {
        MaskingTemplate editor = start(position);
        ViewGroup canvas = editor.findViewById(R.id.Inflatelayout);
        // Children appear only once the template has been read and inflated.
        waitFor(() -> canvas.getChildCount() > 0);
        // Advances the looper's clock by 16 s so delayed work the editor posts is run; idle alone
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The idle after this click runs whatever the click posts before the editor is handed
        // back.
        editor.findViewById(R.id.native_ad_apply_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Coordinates are local to the view. The idle runs the click that View posts on ACTION_UP,
     * which is what opens the picker.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picker the editor opened with a picture of one colour from the gallery. */
    private void pick(Activity editor, int color) throws Exception {
        // Consumes the editor's pending picker request, which must be a GET_CONTENT; with none
        // pending the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The colour is part of the name, so each colour gets its own file; Color.RED, for
        // example, is -65536 and gives photo-65536.jpg.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + color + ".jpg");
        photo.getParentFile().mkdirs();
        // 300 by 200 makes the photo wider than high, which the pinch test relies on.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG is lossy even at quality 100, so the colour checks allow a margin, such as red
            // above 200 and blue below 60.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Uri uri = TestMediaStore.add(context, photo);
        // Delivers RESULT_OK with the photo's URI to the editor as the answer to that request.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A touch event of two fingers at (x0, y0) and (x1, y1). */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        // The first pointer keeps the default id 0; the second gets id 1.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        long t = SystemClock.uptimeMillis();
        // Both pointers share one event; the 1, 1 are the x and y precision, and the remaining
        // meta, button, device, edge, source and flag values are 0.
        return MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Draws the view's content at its laid-out size in its own coordinates, so pixel (x, y)
     * matches a touch at (x, y).
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aMaskedSlotTakesTapsAndShowsThePhotoOnlyInsideItsMask() throws Exception {
        MaskingTemplate editor = open(1);
        ViewGroup canvas = editor.findViewById(R.id.Inflatelayout);
        // Canvas child 1 is the circle-masked slot; its first child is the mask layout holding the
        // placeholder.
        MaskableFrameLayout mask = (MaskableFrameLayout) ((ViewGroup) canvas.getChildAt(1)).getChildAt(0);
        View placeholder = mask.getChildAt(0);
        // Used as both the tap point and the pixel to sample: size / 2 is the circle's centre.
        int size = mask.getWidth();
        // The mask sits at (50, 50) in its frame, in template units.
        assertTrue(mask.getTop() > 0);
        // Equal left and top show the 50, 50 offset survives scaling to pixels on both axes.
        assertEquals(mask.getLeft(), mask.getTop());

        // Outside the circle the mask is transparent: the touch passes on and no picker opens.
        long t = SystemClock.uptimeMillis();
        // (2, 2) is a corner outside the circle, so the view must not consume the down event.
        assertFalse(placeholder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0)));
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        tap(placeholder, size / 2f, size / 2f);
        pick(editor, Color.RED);
        // The placeholder is replaced once the picked photo is placed in the mask.
        waitFor(() -> mask.getChildAt(0) != placeholder);

        Bitmap shown = draw(mask);
        int inside = shown.getPixel(size / 2, size / 2);
        // The centre shows the red photo fully opaque.
        assertTrue(Color.alpha(inside) == 255 && Color.red(inside) > 200 && Color.blue(inside) < 60);
        // The same corner stays fully transparent after the photo is placed, so the mask still
        // clips it.
        assertEquals(0, Color.alpha(shown.getPixel(2, 2)));
    }

    @Test
    public void aPlacedPhotoMovesWithOneFingerAndIsPinchedAndTurnedWithTwo() throws Exception {
        MaskingTemplate editor = open(1);
        // Child 2 is the grey photo slot, which starts with no children.
        FrameLayout slot = (FrameLayout) ((ViewGroup) editor.findViewById(R.id.Inflatelayout)).getChildAt(2);
        tap(slot, slot.getWidth() / 2f, slot.getHeight() / 2f);
        pick(editor, Color.BLUE);
        waitFor(() -> slot.getChildCount() == 1);
        View photo = slot.getChildAt(0);
        int size = photo.getWidth();
        // c is the centre of the placed photo, the point both gestures start from.
        float c = size / 2f;
        // The photo, wider than high, covers the slot.
        assertEquals(255, Color.alpha(draw(photo).getPixel(2, (int) c)));

        // Two fingers drawn half as far apart and turned a quarter: the photo is half as large
        // and stands upright, so it leaves the slot's sides bare and still reaches near its top.
        long t = SystemClock.uptimeMillis();
        // The fingers start 80 px apart on a horizontal line through the centre.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c - 40, c, 0));
        // The pointer index 1 is packed into the action bits, marking the second finger as the one
        // going down.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - 40, c, c + 40, c));
        // The fingers now lie 40 px apart on a vertical line: the distance halves from 80 to 40
        // and the line turns 90 degrees.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, c, c - 20, c, c + 20));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, c - 20, c, c + 20));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, c, c - 20, 0));
        Bitmap turned = draw(photo);
        // The middle of the left edge is now bare.
        assertEquals(0, Color.alpha(turned.getPixel(2, (int) c)));
        // A point a quarter of the way down the centre line is still covered.
        assertEquals(255, Color.alpha(turned.getPixel((int) c, (int) (c * 0.25f))));

        // One finger drags it right: its left part moves off the slot's middle.
        assertEquals(255, Color.alpha(turned.getPixel((int) (c * 0.75f), (int) c)));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c, c, 0));
        // The finger moves right by half the photo's width. With size 400, c is 200 and the finger
        // goes from 200 to 400, so the pixel sampled at x = 150 now lies further left of the
        // photo. No up follows, so the check reads the photo mid-drag.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, c + size / 2f, c, 0));
        assertEquals(0, Color.alpha(draw(photo).getPixel((int) (c * 0.75f), (int) c)));
    }

    @Test
    public void aTemplateFromTheServerTakesAPickedPhotoAndIsSavedForTheShareScreen() throws Exception {
        MaskingTemplate editor = open(1);
        ViewGroup canvas = editor.findViewById(R.id.Inflatelayout);
        // The birthday layout: background, circle-masked slot, grey photo slot, text.
        assertEquals(4, canvas.getChildCount());
        // The text item keeps the layout's default text until the user edits it.
        assertEquals("Happy Birthday", ((EditText) canvas.getChildAt(3)).getText().toString());
        FrameLayout slot = (FrameLayout) canvas.getChildAt(2);
        // Empty before the pick, so a count of 1 below means the photo was added.
        assertEquals(0, slot.getChildCount());

        tap(slot, slot.getWidth() / 2f, slot.getHeight() / 2f);
        pick(editor, Color.BLUE);
        waitFor(() -> slot.getChildCount() == 1);

        editor.findViewById(R.id.btnshare).performClick();
        // Saving may finish after the click returns. peek leaves the intent queued for the read
        // below.
        waitFor(() -> {
            Intent next = shadowOf(editor).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        // The share screen receives the share ad unit id under the NativeAdId extra.
        assertEquals(AdUtils.ADMOB_AD_UNIT_ID_SHARE, share.getStringExtra("NativeAdId"));
        Bitmap saved;
        // The share intent's data URI is read back through the content resolver to get the saved
        // image.
        try (InputStream in = context.getContentResolver().openInputStream(share.getData())) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image has the canvas's pixel width, so canvas coordinates can index it
        // directly.
        assertEquals(canvas.getWidth(), saved.getWidth());
        // The slot's centre in canvas coordinates is its left or top plus half its width or
        // height.
        int pixel = saved.getPixel(slot.getLeft() + slot.getWidth() / 2, slot.getTop() + slot.getHeight() / 2);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    private static void error(HttpExchange exchange) throws IOException {
        // A response length of -1 sends no body.
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    @Test
    public void aTemplateWhoseImagesAllFailToDownloadClosesWithAMessage() throws Exception {
        // HttpServer serves each request from the context with the longest matching path, so these
        // two override only images under backgrounds and masks.
        server.createContext("/templates/backgrounds/", MaskingTemplateTest::error);
        server.createContext("/templates/masks/", MaskingTemplateTest::error);
        // start rather than open, since the canvas never fills and open's wait would fail.
        MaskingTemplate editor = start(1);
        waitFor(editor::isFinishing);
        // The expected text keeps its leading space exactly.
        assertEquals(" problem while Downloading image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubImageAndItsMaskSitAtTheirCoordinates() throws Exception {
        // One image item: a frame at 100, 150 sized 500 by 500 holding a sub-image 100 below its
        // top, whose mask sits 50 below the sub-image's top.
        byte[] layout = ("{\"layout\": {\"previewurl\": \"previews/birthday.png\", \"items\": [{\"type\": \"image\", "
                + "\"coordinates\": [100, 150, 500, 500], \"subimage\": {\"coordinates\": [0, 100, 300, 300], "
                + "\"mask\": {\"maskurl\": \"masks/circle.png\", \"coordinates\": [0, 50, 200, 200]}}}]}}").getBytes(StandardCharsets.UTF_8);
        // Replaces only this layout file, as the more specific path takes precedence.
        server.createContext("/templates/layouts/birthday.json", exchange -> {
            exchange.sendResponseHeaders(200, layout.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(layout);
            }
        });
        // The layout has a single item, so canvas child 0 is its frame, and the frame's first
        // child is the sub-image.
        ViewGroup frame = (ViewGroup) ((ViewGroup) open(1).findViewById(R.id.Inflatelayout)).getChildAt(0);
        ViewGroup sub = (ViewGroup) frame.getChildAt(0);
        // In template units the sub-image is 100 below its frame's top and its mask 50 below its own.
        assertTrue(sub.getTop() > 0);
        // Offsets are scaled from template units to pixels, so 100 and 50 keep a 2:1 ratio. At a
        // scale of 0.5, for example, they become 50 and 25. A delta of 1 allows for rounding.
        assertEquals(sub.getTop(), 2 * sub.getChildAt(0).getTop(), 1);
    }
}
