/*
 * The mode is read before super.onCreate, because the parent calls colors() and redraw (and
 * through it render) from there, and both switch on option. Lip mode fills the outer lip outline
 * minus the inner one at alpha 0x80, foundation fills skin() at alpha 0x50, and blush paints one
 * radial round per cheek.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;

/**
 * Lip colour on the lips (without the inner mouth), blush on the cheeks, or foundation over the
 * skin, as the FaceTuneEditor.Options passed as "isBlushChecked" selects.
 */
public class LipColorActivity extends FaceEditorActivity {

    private FaceTuneEditor.Options option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        option = (FaceTuneEditor.Options) getIntent().getSerializableExtra("isBlushChecked");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int resultCode() {
        return 200;
    }

    @Override
    protected int[] colors() {
        switch (option) {
            case BLUSH:
                return new int[]{0xFFF06292, 0xFFFF8A65, 0xFFE57373, 0xFFBA68C8};
            case FOUNDATION:
                return new int[]{0xFFF5D0B5, 0xFFE8B990, 0xFFD19A6E, 0xFFA86F45};
            // Any mode other than BLUSH or FOUNDATION gets the lip palette here and the lip
            // drawing in render.
            default:
                return new int[]{0xFFD32F2F, 0xFFC2185B, 0xFFFF5252, 0xFF8E24AA, 0xFF6D4C41};
        }
    }

    @Override
    protected void render(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        switch (option) {
            case BLUSH:
                // Each cheek gets its own pair of points, one jaw point and one nose point.
                blush(canvas, paint, points[2], points[31]);
                blush(canvas, paint, points[14], points[35]);
                break;
            case FOUNDATION:
                paint.setColor(value);
                paint.setAlpha(0x50);
                canvas.drawPath(skin(), paint);
                break;
            default:
                Path lips = outline(48, 59);
                lips.op(outline(60, 67), Path.Op.DIFFERENCE);
                paint.setColor(value);
                paint.setAlpha(0x80);
                canvas.drawPath(lips, paint);
        }
    }

    /** A soft round of colour on the cheek, midway between the jaw point and the nose point. */
    private void blush(Canvas canvas, Paint paint, PointF jaw, PointF nose) {
        float x = (jaw.x + nose.x) / 2, y = (jaw.y + nose.y) / 2;
        // A third of the jaw-to-nose distance: points 90 px apart give a 30 px round.
        float radius = (float) Math.hypot(nose.x - jaw.x, nose.y - jaw.y) / 3;
        // Keeps the swatch's RGB and forces alpha to 0x70; the gradient then fades to the same
        // colour at zero alpha at the rim.
        int color = (value & 0x00FFFFFF) | 0x70000000;
        paint.setShader(new RadialGradient(x, y, radius, color, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(x, y, radius, paint);
    }
}
