package com.ixbenix.templates.Utils_Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask is opaque: the mask drawable is stretched
 * over the view, and its transparent parts cut the children away.
 */
public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Drawable mask;
    private Bitmap maskBitmap;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        maskBitmap = null;
        invalidate();
    }

    /**
     * The mask as drawn over this view, at the view's size, so a touch point in the view's
     * coordinates reads the mask pixel under it. Null before a mask is set and the view is laid
     * out.
     */
    public Bitmap getMaskBitmap() {
        if (maskBitmap == null && mask != null && getWidth() > 0 && getHeight() > 0) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, getWidth(), getHeight());
            mask.draw(new Canvas(maskBitmap));
        }
        return maskBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Bitmap bitmap = getMaskBitmap();
        if (bitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
