/*
 * Checks MainActivity's two rows of frame thumbnails, each a ViewFlipper with page dots. Touch
 * events are fed through swipe to the activity's dispatchTouchEvent, with 10 ms between events. A
 * fast leftward move pages only the row under the finger and moves that row's dot, while a down
 * and up at one point opens the frame with a frame_number extra. Two tests fix the screen
 * qualifiers to check layout. The last checks that back deletes the files recorded in alluripaths
 * before finishing.
 */
package com.evnonex.newpicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.belrolor.beautymakeupcamera.TestMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestMediaStore.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A quick leftward swipe of 150 px at height y. */
    private void flingLeft(float y) {
        // 250 to 100 px across four events, 10 ms apart, is 150 px in 30 ms, fast enough to count
        // as a fling.
        swipe(y, 250, 200, 150, 100);
    }

    /** Puts a finger down at the first x, moves it through the others and lifts it at the last. */
    private void swipe(float y, float... xs) {
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first x becomes ACTION_DOWN, the last ACTION_UP and any in between ACTION_MOVE.
            // Two xs give a plain down and up, which is how the tap at the end of the swipe test
            // is made.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + 10 * i, action, xs[i], y, 0);
            main.dispatchTouchEvent(event);
            // MotionEvent objects are pooled, so each one is returned once it has been dispatched.
            event.recycle();
        }
    }

    private int dot(int id) {
        // Reads the resource the dot's background came from, which tells the active drawable from
        // the inactive one.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aFlingPagesTheRowUnderTheFingerAndMovesItsDot() {
        ViewFlipper frames = main.findViewById(R.id.flipper);
        ViewFlipper shapes = main.findViewById(R.id.flipper2);
        int[] at = new int[2];
        main.findViewById(R.id.inflate_layoutShape).getLocationOnScreen(at);
        // Low in the shape row, under its flipper.
        flingLeft(at[1] + main.findViewById(R.id.inflate_layoutShape).getHeight() - 2);

        // The frame row stays on page 0 and keeps its first dot active, so only the shape row
        // paged.
        assertEquals(0, frames.getDisplayedChild());
        assertEquals(1, shapes.getDisplayedChild());
        assertEquals(R.drawable.inactive, dot(R.id.shapepage_1));
        assertEquals(R.drawable.active, dot(R.id.shapepage_2));
        assertEquals(R.drawable.active, dot(R.id.framepage_1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachRowsThumbnailFillsMostOfItsStrip() {
        for (int[] row : new int[][]{{R.id.inflate_layout, R.id.flipper}, {R.id.inflate_layoutShape, R.id.flipper2}}) {
            View strip = main.findViewById(row[0]);
            View thumb = ((ViewFlipper) main.findViewById(row[1])).getCurrentView();
            int[] stripAt = new int[2];
            int[] thumbAt = new int[2];
            strip.getLocationOnScreen(stripAt);
            thumb.getLocationOnScreen(thumbAt);
            // The thumbnail must be taller than half its strip and its bottom edge must stay
            // inside the strip.
            assertTrue(thumb.getHeight() * 2 > strip.getHeight());
            assertTrue(thumbAt[1] + thumb.getHeight() <= stripAt[1] + strip.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSwipeAcrossAThumbnailPagesTheRowAndOpensNothingWhileATapOpensIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ViewFlipper frames = main.findViewById(R.id.flipper);
        int[] at = new int[2];
        frames.getLocationOnScreen(at);
        float x = at[0] + frames.getWidth() / 2f;
        float y = at[1] + frames.getHeight() / 2f;
        // From the thumbnail's middle to an eighth of the row's width, where the finger lifts.
        swipe(y, x, x / 2, x / 4, x / 4);
        // Two seconds of idling lets any delayed tap handling run before checking that nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, frames.getDisplayedChild());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Down and up at the same point with no move in between is a tap on the thumbnail now
        // shown, page 1, which opens frame_number 2.
        swipe(y, x, x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("frame_number", 0));
    }

    @Test
    public void backRemovesTheTemporaryPicturesThenCloses() throws IOException {
        File picture = new File(Environment.getExternalStorageDirectory(), "frame.jpg");
        picture.createNewFile();
        Uri uri = TestMediaStore.add(main, picture);
        MainActivity.alluripaths.add(uri);

        main.onBackPressed();
        // The file is already gone right after onBackPressed. Finishing only shows after a second
        // of idling, so the close is posted with a delay.
        assertFalse(picture.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.isFinishing());
    }
}
