/*
 * Draws one bitmap through a translate-then-scale transform: (centerX, centerY) is where the
 * bitmap's centre lands in view pixels, and scale is its zoom. A NaN centerX marks that the state
 * is not set yet. The first onDraw fills the state in from the view's size, and drags are ignored
 * until then. Each touch goes both to a ScaleGestureDetector and to a one-finger drag.
 */
package com.belrolor.beautymakeupcamera.beautylib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The photo inside the shapes screen's frame: it starts centred and covering the view, one finger
 * moves it and two fingers zoom it.
 */
public class SandboxView extends View {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * centerY, scale, lastX and lastY start at 0; only centerX carries the NaN marker.
     */
    private float centerX = Float.NaN, centerY, scale, lastX, lastY;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is clamped to 0.1 to 10 times the bitmap's own pixel size, not relative
                // to the starting covering scale.
                scale = Math.max(0.1f, Math.min(10f, scale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's size is known only once it is laid out.
        if (Float.isNaN(centerX)) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
            // The larger ratio makes the bitmap cover the view. A 1000x500 bitmap in a 500x500
            // view gives max(0.5, 1.0) = 1.0: the height fits and the width overflows by 500 px,
            // cut off evenly on each side.
            scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        }
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        // Offsetting by half the size puts the bitmap's centre at the translated origin, so
        // zooming happens about its centre.
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; the switch then reads the same event for the
        // drag.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on moving the photo from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // While two fingers are down, a move only zooms.
                if (event.getPointerCount() == 1 && !Float.isNaN(centerX)) {
                    centerX += event.getX() - lastX;
                    centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view after the down event.
        return true;
    }
}
