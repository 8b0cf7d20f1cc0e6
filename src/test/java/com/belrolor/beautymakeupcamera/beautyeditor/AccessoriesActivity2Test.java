/*
 * Drives AccessoriesActivity2 through one sticker: it opens the crown gallery, places the first
 * tile, drags the sticker with a single-finger gesture, applies it into the photo and shares the
 * saved picture. Pixel checks on the in-memory bitmap, and on the file read back through
 * TestMediaStore, show that the sticker moved with the finger and that the photo shows where it
 * used to be.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import static com.belrolor.beautymakeupcamera.beautyeditor.AccessoriesActivityTest.PHOTO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.bramerel.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccessoriesActivity2Test {

    @Test
    public void aNeonStickerMovesAppliesAndSaves() throws Exception {
        TestMediaStore.install();
        AccessoriesActivity2 activity = AccessoriesActivityTest.start(AccessoriesActivity2.class, AccessoriesActivityTest.picture());
        activity.findViewById(R.id.crownLayout).performClick();
        AccessoriesActivityTest.tapGallery(activity, 0);

        // The 96 px sticker starts in the top-left corner; a finger drags it 100 right, 60 down.
        long now = SystemClock.uptimeMillis();
        // After the 100, 60 drag, the 96 px sticker spans 100 to 196 across and 60 to 156 down, so
        // (148, 108) is its centre; (50, 50), which it first covered, shows the photo again.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 50, 50}, {MotionEvent.ACTION_MOVE, 150, 110}, {MotionEvent.ACTION_UP, 150, 110}};
        for (float[] move : moves) {
            MotionEvent event = MotionEvent.obtain(now, now, (int) move[0], move[1], move[2], 0);
            activity.stickerView.dispatchTouchEvent(event);
            event.recycle();
        }

        activity.findViewById(R.id.saveSticker).performClick();
        // Applying takes the sticker view off the screen.
        assertNull(activity.stickerView.getParent());
        Bitmap merged = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sourceImageView)).getDrawable()).getBitmap();
        assertEquals(0xFFFF00FF, merged.getPixel(148, 108));
        assertEquals(PHOTO, merged.getPixel(50, 50));

        activity.findViewById(R.id.accessoriesDone).performClick();
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        Bitmap saved;
        try (InputStream in = activity.getContentResolver().openInputStream(share.getData())) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved file is read back through the content resolver; a tolerance of 8 on the red
        // channel allows for the save, and 0x33 is the red of PHOTO.
        assertEquals(0xFF, Color.red(saved.getPixel(148, 108)), 8);
        assertEquals(0x33, Color.red(saved.getPixel(50, 50)), 8);
    }
}
