/*
 * Runs the collage flow across MainActivity, FramesActivity, SelectImagesActivity and
 * ShareActivity in one process, handing each screen's Intent or result to the next by hand. setUp
 * installs TestMediaStore, runs AsyncTasks inline on the calling thread and grants image-read
 * permission, so gallery queries return at once. addPicture fills the store with solid-colour
 * JPEGs, and openFrame and pick run the first screen and the picker. Assertions then read the
 * composed bitmap and compare pixels. Other helpers here are static so other tests can reuse them,
 * as ShareActivityTest does with idle and decode.
 */
package com.evnonex.newpicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.evnonex.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/**
 * The collage from the first screen to the share screen: a frame tapped, pictures picked from
 * the gallery, laid out and composed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    private Application app;

    @Before
    public void setUp() {
        TestMediaStore.install();
        // With the executor replaced by Runnable::run, AsyncTask work finishes during the call
        // that started it, so no test has to wait for a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // Without READ_MEDIA_IMAGES the picker's gallery query would find no pictures to list.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** A photo of one colour, twice as wide as high, put in the gallery (a name "x/y.jpg" makes album x). */
    static void addPicture(String name, int color) throws IOException {
        // Pictures go under DCIM/Camera, so a name with a slash, such as "Screenshots/b1.jpg",
        // lands in its own subfolder and shows up as a separate album.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 keeps the colour close enough for isRed's loose thresholds to
            // hold after compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        TestMediaStore.add(RuntimeEnvironment.getApplication(), file);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the frame with this tag from the first screen; returns the Intent that starts it. */
    static Intent openFrame(int tag) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Frames are found by a view tag equal to the number's text. Idling for a second lets a
        // start posted with a delay run before the started Intent is read.
        main.clickFrame(main.getWindow().getDecorView().findViewWithTag(String.valueOf(tag)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Picks the gallery's first pictures of the first album in the picker opened by this Intent. */
    static SelectImagesActivity pick(Intent request, int... positions) {
        SelectImagesActivity select = Robolectric.buildActivity(SelectImagesActivity.class, request).setup().get();
        // Idling first lets the album list load. executePendingTransactions then attaches the
        // album's grid fragment, so gallery_grid can be found. Positions may repeat: (0, 0) picks
        // the same picture twice.
        idle();
        ListView albums = select.findViewById(R.id.listViewImageFolders);
        albums.performItemClick(null, 0, 0);
        select.getFragmentManager().executePendingTransactions();
        GridView grid = select.findViewById(R.id.gallery_grid);
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
        return select;
    }

    static Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Loose bounds (red above 200, blue below 60) accept JPEG-shifted reds and reject blue and
     * white pixels.
     */
    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    @Test
    public void aFrameFilledFromTheGalleryEndsOnTheShareScreen() throws IOException {
        addPicture("red.jpg", Color.RED);
        addPicture("blue.jpg", Color.BLUE);

        Intent frames = openFrame(1);
        assertEquals(FramesActivity.class.getName(), frames.getComponent().getClassName());
        assertEquals(1, frames.getIntExtra("frame_number", 0));
        FramesActivity frame = Robolectric.buildActivity(FramesActivity.class, frames).setup().get();

        // FramesActivity asks for pictures as soon as it starts, so its first started Intent is
        // the picker request.
        Intent request = shadowOf(frame).getNextStartedActivity();
        assertEquals(2, request.getIntExtra("frame_number", 0));
        SelectImagesActivity select = pick(request, 0, 1);
        select.findViewById(R.id.doneLayout).performClick();
        assertTrue(select.isFinishing());
        Intent picked = shadowOf(select).getResultIntent();
        // The gallery's order decides which picture comes first. Recording whether position 0 was
        // red lets the slot checks below work for either order.
        boolean redFirst = isRed(decode(Uri.parse(picked.getStringArrayListExtra("imagePathList").get(0))).getPixel(0, 0));
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, picked);
        idle();

        frame.findViewById(R.id.frame_done).performClick();
        Intent share = shadowOf(frame).getNextStartedActivity();
        // The frame's output URI is recorded in MainActivity.alluripaths, the list of temporary
        // copies.
        assertTrue(MainActivity.alluripaths.contains(share.getData()));
        ShareActivity decorate = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertFalse(decorate.isFinishing());
        Bitmap composed = ((BitmapDrawable) ((ImageView) decorate.findViewById(R.id.frameImageview)).getDrawable()).getBitmap();
        int width = composed.getWidth();
        assertEquals(width, composed.getHeight());
        // The first picture in the left slot, the second in the right one.
        assertEquals(redFirst, isRed(composed.getPixel(width / 4, width / 2)));
        assertEquals(!redFirst, isRed(composed.getPixel(width * 3 / 4, width / 2)));
        // The temporary copy is gone once the decorate screen has read it.
        try (Cursor rows = app.getContentResolver().query(share.getData(), null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void aShapeKeepsThePhotoInsideItsCircle() throws IOException {
        addPicture("red.jpg", Color.RED);
        addPicture("red2.jpg", Color.RED);
        FramesActivity frame = Robolectric.buildActivity(FramesActivity.class, openFrame(7)).setup().get();
        Intent request = shadowOf(frame).getNextStartedActivity();
        SelectImagesActivity select = pick(request, 0, 1);
        // buttonTick is a second confirm control that must return the same result as doneLayout.
        select.findViewById(R.id.buttonTick).performClick();
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();

        frame.findViewById(R.id.frame_done).performClick();
        Bitmap composed = decode(shadowOf(frame).getNextStartedActivity().getData());
        int width = composed.getWidth();
        assertTrue(isRed(composed.getPixel(width / 4, width / 2)));
        // Pixel (8, 8) sits in the corner outside the circle, so it must not carry the red photo.
        assertFalse(isRed(composed.getPixel(8, 8)));
    }

    @Test
    public void aTapOnAPhotoReplacesThatSlotOnly() throws IOException {
        addPicture("red.jpg", Color.RED);
        addPicture("blue.jpg", Color.BLUE);
        FramesActivity frame = Robolectric.buildActivity(FramesActivity.class, openFrame(1)).setup().get();
        Intent request = shadowOf(frame).getNextStartedActivity();
        // The same picture fills both slots. Replacing slot 2 with position 1 must then leave
        // exactly one red slot, whichever picture is red.
        SelectImagesActivity select = pick(request, 0, 0);
        select.findViewById(R.id.doneLayout).performClick();
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();

        ((ViewGroup) frame.findViewById(R.id.slot2)).getChildAt(0).performClick();
        request = shadowOf(frame).getNextStartedActivity();
        // Tapping a filled slot reopens the picker with frame_count 2 for the replacement pick.
        assertEquals(2, request.getIntExtra("frame_count", 0));
        select = pick(request, 1);
        select.findViewById(R.id.doneLayout).performClick();
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();

        frame.findViewById(R.id.frame_done).performClick();
        Bitmap composed = decode(shadowOf(frame).getNextStartedActivity().getData());
        int width = composed.getWidth();
        assertTrue(isRed(composed.getPixel(width / 4, width / 2)) != isRed(composed.getPixel(width * 3 / 4, width / 2)));
    }

    @Test
    public void aDragMovesThePhotoInItsSlotAndPicksNothing() throws IOException {
        addPicture("red.jpg", Color.RED);
        FramesActivity frame = Robolectric.buildActivity(FramesActivity.class, openFrame(1)).setup().get();
        Intent request = shadowOf(frame).getNextStartedActivity();
        SelectImagesActivity select = pick(request, 0, 0);
        select.findViewById(R.id.doneLayout).performClick();
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();

        ImageView photo = (ImageView) ((ViewGroup) frame.findViewById(R.id.slot1)).getChildAt(0);
        float[] before = new float[9];
        photo.getImageMatrix().getValues(before);
        long now = SystemClock.uptimeMillis();
        // Down at (50, 50), then move and up at (80, 70): a drag of 30 px right and 20 px down
        // that the matrix translation must follow exactly.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 50, 50}, {MotionEvent.ACTION_MOVE, 80, 70}, {MotionEvent.ACTION_UP, 80, 70}};
        for (int[] step : steps) {
            photo.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], step[1], step[2], 0));
        }
        float[] after = new float[9];
        photo.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01f);
        // A drag must not count as a tap, so no picker is started.
        assertNull(shadowOf(frame).getNextStartedActivity());
    }

    @Test
    public void aPickWithTheWrongCountIsRefused() throws IOException {
        addPicture("red.jpg", Color.RED);
        // Frame 5 needs four pictures according to the toast, so a single pick must be refused and
        // the picker must stay open.
        FramesActivity frame = Robolectric.buildActivity(FramesActivity.class, openFrame(5)).setup().get();
        SelectImagesActivity select = pick(shadowOf(frame).getNextStartedActivity(), 0);

        select.findViewById(R.id.doneLayout).performClick();
        assertEquals("Please select 4 images", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }

    @Test
    public void anAlbumOpensWithItsOwnPictureAndSurvivesARecreate() throws IOException {
        addPicture("a1.jpg", Color.RED);
        addPicture("a2.jpg", Color.RED);
        addPicture("Screenshots/b1.jpg", Color.BLUE);
        addPicture("Screenshots/b2.jpg", Color.BLUE);
        FramesActivity frame = Robolectric.buildActivity(FramesActivity.class, openFrame(1)).setup().get();
        ActivityController<SelectImagesActivity> picker =
                Robolectric.buildActivity(SelectImagesActivity.class, shadowOf(frame).getNextStartedActivity()).setup();
        idle();
        ((ListView) picker.get().findViewById(R.id.listViewImageFolders)).performItemClick(null, 1, 1);
        picker.get().getFragmentManager().executePendingTransactions();
        Bundle album = picker.get().getFragmentManager().findFragmentById(R.id.fragHolder).getArguments();
        Image picture = album.getParcelable("uri");
        assertEquals(album.getString("foldername"), new File(picture.getPath()).getParentFile().getName());

        // A rotation rebuilds the picker with its fragments; it opens on the album list again.
        picker.recreate();
        idle();
        // After recreate the list again shows both albums, Camera and Screenshots.
        assertEquals(2, ((ListView) picker.get().findViewById(R.id.listViewImageFolders)).getCount());
    }
}
