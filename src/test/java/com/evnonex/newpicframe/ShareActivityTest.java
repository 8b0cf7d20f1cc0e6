/*
 * Checks the ShareActivity decorate screen, opened on a 300 px white JPEG registered in
 * TestMediaStore as the copy a frame leaves behind. Bottom-bar buttons are found by tag through
 * tap: "600" starts TextActivity, "601" starts MainStickerActivity and "602" saves and starts
 * Photoshare. The tests feed results back by hand and count the ClipArt views added to
 * finalImageLayout. The bar ignores a second tap within one second, so tests call waitASecond
 * between taps. The last test decodes the saved picture and checks pixels under the sticker and in
 * a corner.
 */
package com.evnonex.newpicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.bramerel.sharekit.Photoshare;
import com.evnonex.global.stickers.ui.MainStickerActivity;
import com.evnonex.global.stickers.ui.TextActivity;
import com.veldevia.multitouch.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    private ShareActivity share;
    /**
     * The layout that receives the ClipArt views and that share saves as the picture.
     */
    private FrameLayout picture;

    /** Opens the decorate screen on a white 300 px square, the temporary copy a frame leaves. */
    @Before
    public void setUp() throws IOException {
        TestMediaStore.install();
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/frame.jpg");
        file.getParentFile().mkdirs();
        Bitmap white = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            white.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Uri uri = TestMediaStore.add(RuntimeEnvironment.getApplication(), file);
        // The picture's URI reaches the screen only as the Intent's data.
        share = Robolectric.buildActivity(ShareActivity.class, new Intent().setData(uri)).setup().get();
        picture = share.findViewById(R.id.finalImageLayout);
        CollageTest.idle();
    }

    /** Lets the bar's one-second guard against double taps run out. */
    private static void waitASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the bottom bar's button with this tag; returns the screen it starts. */
    private Intent tap(String tag) {
        share.findViewById(R.id.sticker_text_lay).findViewWithTag(tag).performClick();
        return shadowOf(share).getNextStartedActivity();
    }

    private void addRedSticker() {
        Intent request = tap("601");
        assertEquals(MainStickerActivity.class.getName(), request.getComponent().getClassName());
        // A 160 px solid red PNG, sent back in the "stickerImage" extra just as
        // MainStickerActivity returns a picked sticker.
        Bitmap sticker = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sticker.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(share).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("stickerImage", png.toByteArray()));
    }

    private int clipArts() {
        int count = 0;
        for (int i = 0; i < picture.getChildCount(); i++) {
            // Only ClipArt children count, so other children of the layout are left out of the
            // totals.
            count += picture.getChildAt(i) instanceof ClipArt ? 1 : 0;
        }
        return count;
    }

    @Test
    public void textAndStickerLandOnThePictureAsClipArts() {
        Intent text = tap("600");
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        shadowOf(share).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("text", "Hello")
                .putExtra("textsize", 40).putExtra("textcolor", Color.BLUE));
        // The text result must add a ClipArt straight away, with no idling needed.
        assertEquals(1, clipArts());

        waitASecond();
        addRedSticker();
        assertEquals(2, clipArts());
        // A second tap within the second opens no second sticker screen.
        assertNull(tap("601"));
    }

    @Test
    public void aTextClipArtDrawsTheTextInItsOwnProportions() {
        shadowOf(share).receiveResult(tap("600"), Activity.RESULT_OK, new Intent().putExtra("text", "Hello Collage")
                .putExtra("textsize", 40).putExtra("textcolor", Color.BLUE));
        CollageTest.idle();
        // Child 1 is the first ClipArt added on top of what the layout already holds.
        ImageView text = ((ClipArt) picture.getChildAt(1)).getImageView();
        Drawable drawable = text.getDrawable();
        RectF drawn = new RectF(drawable.getBounds());
        // Maps the drawable's bounds through the image matrix to get the area drawn on screen. Its
        // width-to-height ratio must match the drawable's own within 0.05, which shows the text
        // was scaled evenly.
        text.getImageMatrix().mapRect(drawn);
        assertEquals((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), drawn.width() / drawn.height(), 0.05f);
    }

    @Test
    public void shareSavesThePictureWithItsStickerAndOpensPhotoshare() throws IOException {
        addRedSticker();
        waitASecond();
        ClipArt sticker = (ClipArt) picture.getChildAt(1);
        // The sticker's centre in the layout's coordinates. The saved bitmap is as wide as the
        // layout, so the same point addresses it.
        int[] at = {sticker.getLeft() + sticker.getWidth() / 2, sticker.getTop() + sticker.getHeight() / 2};

        Intent photoshare = tap("602");
        assertEquals(Photoshare.class.getName(), photoshare.getComponent().getClassName());
        Bitmap saved = CollageTest.decode(photoshare.getData());
        assertEquals(picture.getWidth(), saved.getWidth());
        assertTrue(Color.red(saved.getPixel(at[0], at[1])) > 200 && Color.green(saved.getPixel(at[0], at[1])) < 60);
        // OR-ing with 0x0f0f0f sets the low four bits of each channel, so a near-white pixel
        // changed slightly by JPEG still equals Color.WHITE.
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() - 3, saved.getHeight() - 3) | 0x0f0f0f);
        // The sticker's delete control must not be visible once sharing has run.
        assertTrue(sticker.findViewById(R.id.del).getVisibility() != View.VISIBLE);
    }
}
