package com.belrolor.beautymakeupcamera.beautyeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Softens the skin: the face inside the jaw and brows, without the eyes and mouth, is blurred as
 * much as the strength bar says.
 */
public class BlurActivity extends FaceEditorActivity {

    @Override
    protected int resultCode() {
        return 400;
    }

    @Override
    protected int[] colors() {
        return null;
    }

    @Override
    protected void render(Canvas canvas) {
        // Each halving with filtering averages 2x2 pixels; enlarging again spreads the averages.
        Bitmap blurred = original;
        for (int i = 0; i < value / 20; i++) {
            blurred = Bitmap.createScaledBitmap(blurred, Math.max(1, blurred.getWidth() / 2),
                    Math.max(1, blurred.getHeight() / 2), true);
        }
        blurred = Bitmap.createScaledBitmap(blurred, original.getWidth(), original.getHeight(), true);
        canvas.clipPath(skin());
        canvas.drawBitmap(blurred, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
