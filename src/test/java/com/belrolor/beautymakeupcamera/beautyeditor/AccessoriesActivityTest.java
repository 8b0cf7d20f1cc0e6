/*
 * Tests AccessoriesActivity on a one-colour 640 by 480 photo. Stickers from the goggles, necklace,
 * ear and hair galleries must land on face landmarks, and hair colour must tint the hair already
 * placed. Applying must merge stickers into the photo, Done must save the picture and hand it to
 * Photoshare, and an unreadable file must end the screen. Landmarks come from running FaceDet on
 * the bitmap the activity shows, so the expected positions are in that bitmap's pixels. The static
 * helpers picture, start and tapGallery are shared with AccessoriesActivity2Test.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.belrolor.beautymakeupcamera.beautylib.BeautyHelper;
import com.belrolor.beautymakeupcamera.beautylib.StickerImageView;
import com.bramerel.sharekit.Photoshare;
import com.tzutalin.dlib.FaceDet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * xxhdpi fixes the screen density for dp-based sizes, and native graphics makes bitmap drawing and
 * pixel reads real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class AccessoriesActivityTest {

    /**
     * The photo's ARGB colour; a pixel still equal to it was left uncovered by stickers.
     */
    static final int PHOTO = 0xFF336699;

    private Activity activity;
    private List<Point> face;

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        // AsyncTask work runs inline when it is started, not on a background pool, so it finishes
        // on the test's own thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A picture file of one colour, as the gallery hands it to CategoryActivity. */
    static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static <T extends Activity> T start(Class<T> type, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("imagePath", path);
        // setup() takes the activity through create, start and resume and makes it visible; idling
        // then runs what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void open() throws Exception {
        activity = start(AccessoriesActivity.class, picture());
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sourceImageView)).getDrawable()).getBitmap();
        // The first face found in the shown bitmap gives the landmark points that every placement
        // check measures against.
        face = new FaceDet(null).detect(shown).get(0).getFaceLandmarks();
    }

    /** Taps a tile of the sticker or colour gallery, as a finger does. */
    static void tapGallery(Activity activity, int position) {
        // Idling first lets the gallery lay out its tiles so their bounds are real; idling
        // afterwards runs whatever the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView gallery = activity.findViewById(R.id.stickersRecyclerView);
        View tile = gallery.getChildAt(position);
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP at the tile's centre, at the same moment, so the gallery sees a tap
        // rather than a scroll.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            gallery.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void place(int category, int position) {
        activity.findViewById(category).performClick();
        tapGallery(activity, position);
    }

    private List<StickerImageView> stickers() {
        ViewGroup canvas = activity.findViewById(R.id.stickersView);
        List<StickerImageView> stickers = new ArrayList<>();
        // Only StickerImageView children count; any other child of the canvas is ignored.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof StickerImageView) {
                stickers.add((StickerImageView) canvas.getChildAt(i));
            }
        }
        return stickers;
    }

    /** Left, top, right and bottom of a placed sticker's picture in the photo's pixels. */
    private static float[] box(StickerImageView sticker) {
        // The view's position plus its padding is where the bitmap starts; width and height come
        // from the bitmap itself, not from the view.
        float left = sticker.getX() + sticker.getPaddingLeft(), top = sticker.getY() + sticker.getPaddingTop();
        return new float[]{left, top, left + sticker.getImageBitmap().getWidth(), top + sticker.getImageBitmap().getHeight()};
    }

    @Test
    public void glassesNecklaceAndEarringsLandOnTheFacePoints() throws Exception {
        open();
        // Glasses: centred between the inner eye corners, on the eye line, as wide as the cheeks.
        place(R.id.gogglesLayout, 0);
        float[] glasses = box(stickers().get(0));
        assertEquals((face.get(39).x + face.get(42).x) / 2f, (glasses[0] + glasses[2]) / 2, 1);
        assertEquals(face.get(36).y, (glasses[1] + glasses[3]) / 2, 1);
        // The width must match the distance between landmarks 2 and 14 to within a pixel.
        assertEquals(face.get(14).x - face.get(2).x, glasses[2] - glasses[0], 1);

        // The necklace replaces them: from cheek to cheek, below the chin.
        place(R.id.necklaceLayout, 0);
        assertEquals(1, stickers().size());
        float[] necklace = box(stickers().get(0));
        assertEquals(face.get(2).x, necklace[0], 1);
        assertEquals(face.get(14).x, necklace[2], 1);
        // Only the top edge is bounded: the necklace may start anywhere at or below landmark 8.
        assertTrue(necklace[1] >= face.get(8).y);

        // Earrings: a pair, each hanging from its earlobe at the same height.
        place(R.id.earLayout, 1);
        List<StickerImageView> earrings = stickers();
        assertEquals(2, earrings.size());
        // In child order, the first earring belongs on landmark 2 and the second on landmark 14.
        float[] left = box(earrings.get(0)), right = box(earrings.get(1));
        assertEquals(face.get(2).x, (left[0] + left[2]) / 2, 1);
        assertEquals(face.get(14).x, (right[0] + right[2]) / 2, 1);
        assertTrue(left[1] < face.get(2).y && left[3] > face.get(2).y);
        // Both earrings hang at the same offset from their own earlobe point, to within half a
        // pixel, even when the two points differ in height.
        assertEquals(left[1] - face.get(2).y, right[1] - face.get(14).y, 0.5);
    }

    @Test
    public void hairColourTintsThePlacedHair() throws Exception {
        open();
        activity.findViewById(R.id.HairColorLayout).performClick();
        // Choosing hair colour before any hair is placed only shows this toast.
        assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());

        place(R.id.hairLayout, 0);
        StickerImageView hair = stickers().get(0);
        Bitmap placed = hair.getImageBitmap();
        int before = placed.getPixel(placed.getWidth() / 2, placed.getHeight() / 2);

        activity.findViewById(R.id.HairColorLayout).performClick();
        tapGallery(activity, 1);
        Bitmap tinted = hair.getImageBitmap();
        int colour = BeautyHelper.colorPaletteHairColor[1];
        int after = tinted.getPixel(tinted.getWidth() / 2, tinted.getHeight() / 2);
        // The tint multiplies each channel: a red of 200 under a colour red of 128 gives 200 * 128
        // / 255 = 100. Blue is expected one higher, and each channel allows 2.
        assertEquals(Color.red(before) * Color.red(colour) / 255, Color.red(after), 2);
        assertEquals(Color.green(before) * Color.green(colour) / 255, Color.green(after), 2);
        assertEquals(Color.blue(before) * Color.blue(colour) / 255 + 1, Color.blue(after), 2);
        // The tint changes the placed sticker in place rather than adding another one.
        assertEquals(hair, stickers().get(0));
    }

    @Test
    public void applyMergesTheStickerAndDoneSharesTheSavedPicture() throws Exception {
        open();
        place(R.id.gogglesLayout, 0);
        int cx = (face.get(39).x + face.get(42).x) / 2, cy = face.get(36).y;
        activity.findViewById(R.id.saveSticker).performClick();
        // Applying clears every sticker from the canvas.
        assertTrue(stickers().isEmpty());
        Bitmap merged = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sourceImageView)).getDrawable()).getBitmap();
        // The merged bitmap is checked exactly, at the glasses' centre and at a corner the glasses
        // never reach.
        assertEquals(0xFF202020, merged.getPixel(cx, cy));
        assertEquals(PHOTO, merged.getPixel(2, 2));

        // A second sticker is left unapplied: Done applies it too before saving.
        place(R.id.necklaceLayout, 0);
        activity.findViewById(R.id.accessoriesDone).performClick();
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getStringExtra("NativeAdId"));
        Bitmap saved;
        try (InputStream in = activity.getContentResolver().openInputStream(share.getData())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(merged.getWidth(), saved.getWidth());
        // Colours read from the saved file get a tolerance of 8; 20 px below landmark 8 is where
        // the necklace, applied by Done, is expected.
        assertEquals(0x20, Color.red(saved.getPixel(cx, cy)), 8);
        assertEquals(0xDA, Color.red(saved.getPixel(face.get(8).x, face.get(8).y + 20)), 8);
    }

    @Test
    public void anUnreadablePictureEndsTheScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // Closing a new stream at once leaves a zero-byte file, which cannot decode as a picture.
        new FileOutputStream(file).close();
        Activity broken = start(AccessoriesActivity.class, file.getAbsolutePath());
        // The screen finishes right away and shows the reason in a toast.
        assertTrue(broken.isFinishing());
        assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
    }
}
