/*
 * Checks the ClipArt sticker inside a 1080 by 1920 FrameLayout by reading its layout params after
 * touch events: one-finger dragging, the scale and rotate handles, and the delete button with
 * freeze on and off. The sticker is 300 by 300 and starts at margin 0, which the worked numbers in
 * each test start from.
 */
package com.veldevia.multitouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipArtTest {

    private FrameLayout parent;
    private ClipArt clipArt;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        clipArt = new ClipArt(activity, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), 300, 300, true);
        parent.addView(clipArt);
        // Measuring with exact specs fixes the parent at 1080 by 1920 whatever the window size.
        layout();
    }

    private void layout() {
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1920);
    }

    /**
     * The event goes straight to the view with no offset applied, so these values are also what
     * getRawX and getRawY report.
     */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private FrameLayout.LayoutParams params() {
        return (FrameLayout.LayoutParams) clipArt.getLayoutParams();
    }

    @Test
    public void dragMovesTheStickerAndKeepsAThirdOfItInside() {
        touch(clipArt, MotionEvent.ACTION_DOWN, 150, 150);
        // The move is 200 right and 300 down of the down point, which the margins take on
        // directly.
        touch(clipArt, MotionEvent.ACTION_MOVE, 350, 450);
        assertEquals(200, params().leftMargin);
        assertEquals(300, params().topMargin);

        // 1000 px right would leave less than a third inside: x stays, y still follows.
        touch(clipArt, MotionEvent.ACTION_MOVE, 1350, 500);
        assertEquals(200, params().leftMargin);
        // 500 is 350 below the down point at 150.
        assertEquals(350, params().topMargin);
    }

    @Test
    public void scaleHandleGrowsAroundTheCentreWithinLimits() {
        touch(clipArt.scaleButton, MotionEvent.ACTION_DOWN, 300, 300);
        // A 30 px drag adds 30 on each side: the width becomes 300 + 60 = 360, and the left margin
        // moves by -30 to keep the centre.
        touch(clipArt.scaleButton, MotionEvent.ACTION_MOVE, 330, 300);
        assertEquals(360, params().width);
        assertEquals(-30, params().leftMargin);
        assertEquals(300, params().height);

        // Shrinking below 150 px leaves that axis alone.
        touch(clipArt.scaleButton, MotionEvent.ACTION_MOVE, 200, 300);
        assertEquals(360, params().width);
    }

    @Test
    public void scaleHandleFollowsTheStickersOwnAxesWhenTurned() {
        clipArt.setRotation(90);
        // Turned a quarter, a drag to the right runs up the sticker's own height.
        touch(clipArt.scaleButton, MotionEvent.ACTION_DOWN, 300, 300);
        // The 40 px drag shortens the height by 80, from 300 to 220, and the top margin moves by
        // 40 to keep the centre.
        touch(clipArt.scaleButton, MotionEvent.ACTION_MOVE, 340, 300);
        assertEquals(300, params().width);
        assertEquals(220, params().height);
        assertEquals(40, params().topMargin);
    }

    @Test
    public void rotateHandleTurnsTheStickerWithTheFinger() {
        int[] at = new int[2];
        parent.getLocationOnScreen(at);
        // The sticker sits at margin 0 with size 300, so its centre is 150 in from the parent's
        // screen position.
        int cx = at[0] + 150;
        int cy = at[1] + 150;
        touch(clipArt.rotateButton, MotionEvent.ACTION_DOWN, cx + 100, cy);
        // The finger goes from 100 right of the centre to 100 above it: a quarter turn
        // anticlockwise on screen, read as 270 degrees.
        touch(clipArt.rotateButton, MotionEvent.ACTION_MOVE, cx, cy - 100);
        assertEquals(270f, clipArt.getRotation(), 0.01f);
    }

    @Test
    public void deleteRemovesTheStickerUnlessFrozen() {
        boolean[] parentClicked = {false};
        parent.setOnClickListener(v -> parentClicked[0] = true);

        clipArt.setFreeze(true);
        clipArt.deleteButton.performClick();
        touch(clipArt, MotionEvent.ACTION_DOWN, 150, 150);
        touch(clipArt, MotionEvent.ACTION_MOVE, 350, 450);
        // Frozen, neither the delete click nor the drag changed anything.
        assertEquals(clipArt, parent.getChildAt(0));
        assertEquals(0, params().leftMargin);

        clipArt.setFreeze(false);
        clipArt.deleteButton.performClick();
        // Unfrozen, delete detaches the sticker and the parent's click listener fires.
        assertTrue(parentClicked[0]);
        assertNull(clipArt.getParent());
    }
}
