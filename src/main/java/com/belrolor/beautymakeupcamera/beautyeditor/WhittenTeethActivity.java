package com.belrolor.beautymakeupcamera.beautyeditor;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Whitens the teeth: inside the inner lip line, colour is taken out and light added, as much as
 * the strength bar says.
 */
public class WhittenTeethActivity extends FaceEditorActivity {

    @Override
    protected int resultCode() {
        return 500;
    }

    @Override
    protected int[] colors() {
        return null;
    }

    @Override
    protected void render(Canvas canvas) {
        float strength = value / 100f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 - 0.8f * strength);
        float light = 60 * strength;
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, light,
                0, 1, 0, 0, light,
                0, 0, 1, 0, light,
                0, 0, 0, 1, 0}));
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.clipPath(outline(60, 67));
        canvas.drawBitmap(original, 0, 0, paint);
    }
}
