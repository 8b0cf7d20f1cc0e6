/*
 * A colour-row editor: value is the chosen swatch, drawn at alpha 0x90 over each eye. For each
 * eye, render averages the eye's six landmark points to find its centre, sizes a circle from the
 * eye's height, and clips the circle to the eye outline.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Colours the irises: a round in the middle of each eye, kept inside the eyelids.
 */
public class EyeColorActivity extends FaceEditorActivity {

    @Override
    protected int resultCode() {
        return 100;
    }

    @Override
    protected int[] colors() {
        return new int[]{0xFF1E88E5, 0xFF43A047, 0xFF795548, 0xFF9E9E9E, 0xFF8E24AA};
    }

    @Override
    protected void render(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(value);
        paint.setAlpha(0x90);
        // 36 and 42 are the first indices of the two six-point eye outlines.
        for (int first : new int[]{36, 42}) {
            float x = 0, y = 0, top = Float.MAX_VALUE, bottom = 0;
            for (int i = first; i < first + 6; i++) {
                PointF p = points[i];
                // The centre is the mean of the six points; the radius is 0.6 of the eye's height,
                // so an eye 20 px tall gets a 12 px circle, and the clip trims whatever spills
                // past the eyelids.
                x += p.x / 6;
                y += p.y / 6;
                top = Math.min(top, p.y);
                bottom = Math.max(bottom, p.y);
            }
            // save/restore keeps the first eye's clip from limiting the second eye.
            canvas.save();
            canvas.clipPath(outline(first, first + 5));
            canvas.drawCircle(x, y, (bottom - top) * 0.6f, paint);
            canvas.restore();
        }
    }
}
