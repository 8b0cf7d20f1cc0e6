package com.belrolor.beautymakeupcamera.beautylib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A face-fitted accessory on the accessories screen: the sticker bitmap with its top-left corner
 * at (x, y) of the FrameLayout it is added to, and extraPadding pixels of room around it (half on
 * each side) for the selection frame. A touch selects it and drags it; disableAll hides the frame.
 */
public class StickerImageView extends ImageView {

    private final Paint framePaint = new Paint();
    private final int padding;
    private Bitmap imageBitmap;
    private boolean selected = true;
    private float lastX, lastY;

    public StickerImageView(Context context, int x, int y, Bitmap bitmap, int extraPadding) {
        super(context);
        padding = extraPadding / 2;
        setPadding(padding, padding, padding, padding);
        setScaleType(ScaleType.FIT_XY);
        setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth() + 2 * padding, bitmap.getHeight() + 2 * padding));
        setX(x - padding);
        setY(y - padding);
        imageBitmap = bitmap;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void disableAll() {
        selected = false;
        invalidate();
    }

    /** Takes the sticker off the screen. */
    public void removeSticker() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, framePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selected = true;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
