/*
 * Keeps one bitmap and one Matrix that maps bitmap coordinates to view coordinates. onDraw draws
 * through the Matrix and, while the sticker is selected, outlines its mapped corners; onTouchEvent
 * changes it with post-translations, scales and rotations. lastX/lastY and lastDistance/lastAngle
 * carry the previous touch from one event to the next, so each move applies only the change since
 * the last event.
 */
package com.belrolor.beautymakeupcamera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One neon sticker over the picture. The view fills its parent and draws the sticker bitmap
 * through a Matrix: one finger drags it, two fingers scale and turn it. A touch outside the
 * sticker is left to the parent. A replacement sticker can start from savedMatrix().
 */
public class StickerView2 extends View {

    /**
     * Changed only by post-operations, so each gesture step is applied in view coordinates on top
     * of all the earlier ones.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private Bitmap bitmap;
    private boolean selected = true;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView2(Context context) {
        this(context, new Matrix());
    }

    public StickerView2(Context context, Matrix initialMatrix) {
        super(context);
        // Matrix.set copies the values, so later moves leave the caller's Matrix unchanged.
        matrix.set(initialMatrix);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    public void addSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Matrix savedMatrix() {
        // A copy, so the caller can keep it while this view goes on moving.
        return new Matrix(matrix);
    }

    public void setStickerSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public void disableAll() {
        setStickerSelected(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (selected) {
            // The bitmap's corners in the order top-left, top-right, bottom-right, bottom-left,
            // mapped into the view so the frame scales and turns with the sticker.
            float[] c = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
            matrix.mapPoints(c);
            // Four segments, each corner joined to the next and the last joined back to the first.
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5],
                    c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, borderPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit test in bitmap space: with a plain 2x scale, a touch at (100, 60) maps to
                // (50, 30), which lies inside a 64x64 bitmap.
                float[] p = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                inverse.mapPoints(p);
                if (bitmap == null || p[0] < 0 || p[1] < 0 || p[0] > bitmap.getWidth() || p[1] > bitmap.getHeight()) {
                    // Returning false on DOWN means this view receives no more events of the
                    // gesture, leaving the touch to the parent.
                    return false;
                }
                setStickerSelected(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger sets the baseline that later two-finger moves compare against.
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    // Scales about the fingers' midpoint by the ratio of the new distance to the
                    // old one: fingers moving from 100 px to 150 px apart scale the sticker by
                    // 1.5.
                    matrix.postScale(distance(event) / lastDistance, distance(event) / lastDistance, midX, midY);
                    // Turns by the change in the fingers' angle since the last event, about the
                    // same midpoint.
                    matrix.postRotate(angle(event) - lastAngle, midX, midY);
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                    invalidate();
                    return true;
                }
                // A one-finger drag moves the sticker by the pointer's change since the last
                // recorded position.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on dragging from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                return true;
        }
        // Recorded for every event that reaches this point, so the next one-finger move measures
        // from here.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The angle, in degrees, of the line from finger 0 to finger 1, the unit postRotate takes.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
