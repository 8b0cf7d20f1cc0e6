/*
 * Robolectric tests, in native graphics mode so bitmaps are really decoded and drawn, for the face
 * editor. A generated photo with a known dark spot is opened in FaceTuneEditor, which must then
 * hold 68 face landmarks. The edit helper opens one feature editor from its menu, drives its
 * control and applies. It then passes the result back and compares every pixel before and after,
 * requiring all changes to fall inside a box around that feature's landmarks. Other tests check
 * that Done hands the working copy to ShapesActivity, and that an unreadable path closes the
 * editor with no media-store rows left.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTuneEditorTest {

    private Context context;
    private FaceTuneEditor editor;

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        // AsyncTasks run inline on the calling thread, so the editor's background work finishes
        // during the same looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
    }

    /** A 290 px square photo (the editor's width here) of fine skin-toned squares with a dark spot. */
    private File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(290, 290, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Squares are 4 px, alternating like a checkerboard: (x + y) % 8 is 0 at (0,0) and (4,4),
        // giving light, and 4 at (4,0), giving dark.
        for (int y = 0; y < 290; y += 4) {
            for (int x = 0; x < 290; x += 4) {
                paint.setColor((x + y) % 8 == 0 ? 0xFFD8A888 : 0xFFA87858);
                canvas.drawRect(x, y, x + 4, y + 4, paint);
            }
        }
        paint.setColor(0xFF302010);
        // A radius-3 circle centred at (100, 140), the point tapSpot taps and the blemish check
        // reads afterwards.
        canvas.drawCircle(100, 140, 3, paint);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoded pixels equal the drawn ones and the before image starts
            // exact.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void open(String imagePath) {
        Intent intent = new Intent(context, FaceTuneEditor.class)
                .putExtra("imagePath", imagePath).putExtra("imagepathfrom", "catagory");
        editor = Robolectric.buildActivity(FaceTuneEditor.class, intent).setup().get();
        // Idling runs whatever the editor posted during setup, so its landmarks and working copy
        // exist when open returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap read(String uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            // decodeStream returns null when the stream does not hold a decodable image.
            return BitmapFactory.decodeStream(in);
        }
    }

    private Rect around(int... points) {
        Rect rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        for (int i : points) {
            // Positions come from the editor's static landmark list and are cut to whole pixels.
            PointF p = FaceTuneEditor.faceLandmarks.get(i).getPosition();
            rect.union((int) p.x, (int) p.y);
        }
        // A negative inset widens the box by 3 px on every side, so changes right at a landmark's
        // edge still count as inside.
        rect.inset(-3, -3);
        return rect;
    }

    /**
     * Inclusive on both ends: range(48, 59) yields the 12 indices 48 through 59.
     */
    private static int[] range(int from, int to) {
        int[] points = new int[to - from + 1];
        for (int i = from; i <= to; i++) {
            points[i - from] = i;
        }
        return points;
    }

    private int galleryRows() {
        // Counts every row in the external images table, the place the editor's working copies are
        // counted.
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Opens the editor of a menu item, works its control, applies and hands the result back. */
    private Bitmap edit(int menu, Class<? extends Activity> type, int code, Rect where, View.OnClickListener control) throws Exception {
        editor.findViewById(menu).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Each feature editor has its own request code, given by the caller and checked here.
        assertEquals(code, started.requestCode);
        // The before image is the picture the feature editor received, read from the uri string in
        // imagePath.
        Bitmap before = read(started.intent.getStringExtra("imagePath"));

        // Built from the exact intent the face editor sent, so the feature editor sees the same
        // extras.
        Activity face = Robolectric.buildActivity(type, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        control.onClick(face.findViewById(R.id.face_editor_image));
        face.findViewById(R.id.face_editor_apply).performClick();
        // Apply sets the result code equal to the request code, not RESULT_OK, and that code is
        // passed back unchanged.
        assertEquals(code, shadowOf(face).getResultCode());
        Intent data = shadowOf(face).getResultIntent();
        shadowOf(editor).receiveResult(started.intent, code, data);

        Bitmap after = read(data.getData().toString());
        int inside = 0;
        for (int y = 0; y < after.getHeight(); y++) {
            for (int x = 0; x < after.getWidth(); x++) {
                // Reading both images at the same coordinates requires the edited picture to be no
                // larger than the original.
                int a = before.getPixel(x, y), b = after.getPixel(x, y);
                // The largest per-channel change. Example: red 200 to 190, green 100 to 120, blue
                // unchanged gives 20.
                int diff = Math.max(Math.abs(Color.red(a) - Color.red(b)), Math.max(
                        Math.abs(Color.green(a) - Color.green(b)), Math.abs(Color.blue(a) - Color.blue(b))));
                // Only changes above 12 count; smaller ones may fall anywhere in the picture.
                if (diff > 12) {
                    assertTrue(type.getSimpleName() + " changed " + x + "," + y, where.contains(x, y));
                    inside++;
                }
            }
        }
        // More than 10 changed pixels are required, so an editor that changes nothing fails.
        assertTrue(type.getSimpleName() + " changed " + inside, inside > 10);
        return after;
    }

    /**
     * Clicks the swatch at index 1 in face_editor_colors, reached through the image view's parent.
     */
    private static void pickColor(View image) {
        ((ViewGroup) ((View) image.getParent()).findViewById(R.id.face_editor_colors)).getChildAt(1).performClick();
    }

    /**
     * Sets the strength slider to 90 out of its range.
     */
    private static void strength(View image) {
        ((SeekBar) ((View) image.getParent()).findViewById(R.id.face_editor_strength)).setProgress(90);
    }

    /** Taps the picture at (100, 140), mapped from the picture's pixels to the view's. */
    private static void tapSpot(View image) {
        float[] spot = {100, 140};
        ((ImageView) image).getImageMatrix().mapPoints(spot);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place form a tap.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, spot[0], spot[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, spot[0], spot[1], 0));
    }

    @Test
    public void eachEditorChangesItsPartOfTheFaceOnly() throws Exception {
        open(photo().getPath());
        assertEquals(68, FaceTuneEditor.faceLandmarks.size());

        // Blemish changes must stay in the box from (80,120) to (121,161) around the spot, and the
        // spot's centre, drawn with red 0x30, must end with red above 0x70.
        Bitmap healed = edit(R.id.layoutBlemish, BlemishActivity.class, 300, new Rect(80, 120, 121, 161), FaceTuneEditorTest::tapSpot);
        assertTrue(Color.red(healed.getPixel(100, 140)) > 0x70);
        // Lips use landmarks 48 to 59, eyes 36 to 47 and teeth 60 to 67.
        edit(R.id.layoutLips, LipColorActivity.class, 200, around(range(48, 59)), FaceTuneEditorTest::pickColor);
        edit(R.id.layoutEyes, EyeColorActivity.class, 100, around(range(36, 47)), FaceTuneEditorTest::pickColor);
        edit(R.id.layoutWhitten, WhittenTeethActivity.class, 500, around(range(60, 67)), FaceTuneEditorTest::strength);
        // Blush and foundation reuse LipColorActivity and code 200 but come from other menus, so
        // each is checked against its own area.
        edit(R.id.layoutBlush, LipColorActivity.class, 200, around(1, 2, 3, 4, 12, 13, 14, 15, 31, 35, 41, 46), FaceTuneEditorTest::pickColor);
        edit(R.id.layoutFoundation, LipColorActivity.class, 200, around(range(0, 26)), FaceTuneEditorTest::pickColor);
        edit(R.id.layoutBlur, BlurActivity.class, 400, around(range(0, 26)), FaceTuneEditorTest::strength);

        // Every edit is a MediaStore working copy that back deletes, with FaceTuneEditor's own.
        assertEquals(8, galleryRows());
        editor.onBackPressed();
        assertEquals(0, galleryRows());
    }

    @Test
    public void doneOpensShapesWithTheWorkingCopy() throws Exception {
        open(photo().getPath());
        editor.findViewById(R.id.facetuneditor_done_btn).performClick();
        // Done's next step starts after a looper delay, so a second is idled before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShapesActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(50, started.requestCode);
        // The path handed on must be the first uri in AppUtils.alluripaths.
        assertEquals(AppUtils.alluripaths.get(0).toString(), started.intent.getStringExtra("imagePath"));
    }

    @Test
    public void anUnreadablePictureClosesTheEditorWithNothingSaved() {
        // This file is never written, so the editor has nothing to decode.
        open(new File(context.getCacheDir(), "missing.jpg").getPath());
        assertTrue(editor.isFinishing());
        assertEquals(0, galleryRows());
    }
}
