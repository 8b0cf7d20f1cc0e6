/*
 * A strength-bar editor (colors returns null) that does not need face points. Each finger release
 * adds a point in picture coordinates to spots and redraws. Every redraw starts from a fresh copy
 * of the original, and render paints every stored spot again with a radial fill of the colour
 * sampled around it. Spots therefore accumulate, and all of them resize together when the bar
 * moves.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes the blemishes the user taps: each spot is covered with the skin colour found around it,
 * in a round as large as the strength bar says.
 */
public class BlemishActivity extends FaceEditorActivity {

    private final List<float[]> spots = new ArrayList<>();

    @Override
    protected int resultCode() {
        return 300;
    }

    @Override
    protected int[] colors() {
        return null;
    }

    @Override
    protected boolean needsFace() {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent finishes and returns early when the picture fails to load, leaving imageView
        // null; this guard skips the listener setup in that case.
        if (imageView == null) {
            return;
        }
        imageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // From the view's pixels to the picture's.
                Matrix inverse = new Matrix();
                imageView.getImageMatrix().invert(inverse);
                // Padding is taken off first because the image matrix places the picture inside
                // the padded content area, not from the view's own origin.
                float[] spot = {event.getX() - imageView.getPaddingLeft(), event.getY() - imageView.getPaddingTop()};
                inverse.mapPoints(spot);
                spots.add(spot);
                redraw();
            }
            return true;
        });
    }

    @Override
    protected void render(Canvas canvas) {
        // The radius grows with strength: 0 gives 4 px, 50 gives 14 px and 100 gives 24 px.
        float radius = 4 + value / 5f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (float[] spot : spots) {
            // The colour is sampled on a ring 1.3 times the radius, just outside the patch, so the
            // blemish itself is not averaged in.
            int skin = around(spot[0], spot[1], radius * 1.3f);
            // Solid skin colour out to 70% of the radius, then fading to the same colour at zero
            // alpha at the edge, so the patch blends into its surroundings.
            paint.setShader(new RadialGradient(spot[0], spot[1], radius, new int[]{skin, skin, skin & 0x00FFFFFF},
                    new float[]{0, 0.7f, 1}, Shader.TileMode.CLAMP));
            canvas.drawCircle(spot[0], spot[1], radius, paint);
        }
    }

    /** The mean colour of the picture on a circle round (x, y). */
    private int around(float x, float y, float radius) {
        // 32 samples, one every 11.25 degrees. Samples off the picture are skipped; if none are
        // left the result is transparent and the spot shows nothing.
        int r = 0, g = 0, b = 0, n = 0;
        for (int i = 0; i < 32; i++) {
            int px = Math.round(x + radius * (float) Math.cos(i * Math.PI / 16));
            int py = Math.round(y + radius * (float) Math.sin(i * Math.PI / 16));
            if (px >= 0 && py >= 0 && px < original.getWidth() && py < original.getHeight()) {
                int c = original.getPixel(px, py);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return n == 0 ? Color.TRANSPARENT : Color.rgb(r / n, g / n, b / n);
    }
}
