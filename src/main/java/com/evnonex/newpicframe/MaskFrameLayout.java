/*
 * FrameLayout that draws its children, then draws a bitmap rendered from a mask drawable over them
 * through a Porter-Duff transfer mode, which is SRC_OUT unless setMode replaces it. The mask
 * bitmap is rebuilt at the view's measured size when the size changes or a new mask or color is
 * applied, and it is null until the view has been measured. A nonzero mColor tints the mask before
 * it is rendered. The view uses a software layer so the transfer mode combines the mask with this
 * view's own pixels.
 */
package com.evnonex.newpicframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MaskFrameLayout extends FrameLayout{
	
	 private Drawable mDrawableMask = null;
	    private Bitmap mFinalMask = null;
	    private Paint mPaint = null;
	    private PorterDuffXfermode mPorterDuffXferMode = null;
	    /**
	     * Zero means no tint; any other value is applied to the mask with SRC_IN, which keeps the
	     * mask's alpha and replaces its colors.
	     */
	    private int mColor = 0;
	    public String maskName="xyz";
	    
	    
	    public MaskFrameLayout(Context context, AttributeSet attrs) {
	        super(context, attrs);

	        mPaint = createPaint();
	    }

	    public MaskFrameLayout(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);

	        mPaint = createPaint();
	    }

	    public MaskFrameLayout(Context context)
	    {
	        super(context);

	        mPaint = createPaint();
	    }

	    /**
	     * Also sets mPorterDuffXferMode to SRC_OUT and switches the view to a software layer, so
	     * every constructor starts from that mode.
	     */
	    private Paint createPaint()
	    {
	        mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
	        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	        paint.setXfermode(mPorterDuffXferMode);

	        return paint;
	    }

	    /**
	     * Returns null when there is no mask or the view has no measured size yet, for example
	     * before the first layout pass.
	     */
	    private Bitmap makeBitmapMask(Drawable drawableMask)
	    {
	        Bitmap bitmap = null;
	        int width = getMeasuredWidth();
	        int height = getMeasuredHeight();

	        if (drawableMask != null && width > 0 && height > 0)
	        {
	            bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);

	            Canvas canvas = new Canvas(bitmap);
	            drawableMask.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());

	            // The color filter is set only for this draw and cleared afterwards, so the
	            // drawable is not left tinted for other users.
	            if (mColor != 0)
	                drawableMask.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);  
	            else
	                drawableMask.clearColorFilter();

	            drawableMask.draw(canvas);
	            drawableMask.clearColorFilter();
	        }

	        return bitmap;
	    }

	    /**
	     * Rebuilds only when a mask is set and both sides are positive.
	     */
	    private void setSize(int w, int h)
	    {
	        if (w > 0 && h > 0)
	        {
	            if (mDrawableMask != null)
	                swapBitmapMask(makeBitmapMask(mDrawableMask));
	        }
	    }

	    private void swapBitmapMask(Bitmap bitmap)
	    {
	        // A null bitmap is ignored, so the existing mask is kept.
	        if (bitmap != null)
	        {
	            System.gc();
	            this.mFinalMask = bitmap;
	        }
	    }

	    /**
	     * Call this after setmColor, because the tint takes effect only when the mask is rebuilt
	     * here.
	     */
	    public void applyColor()
	    {
	    	System.gc();
	        mFinalMask = makeBitmapMask(mDrawableMask);

	        invalidate();
	    }

	    @Override
	    public void dispatchDraw(Canvas canvas)
	    {
	        // Children are drawn first so the mask is composited over them; the paint's mode is
	        // read from the field on every draw, so a mode passed to setMode applies from the next
	        // draw.
	        super.dispatchDraw(canvas);
	        System.gc();
	        if (mFinalMask != null && mPaint != null)
	        {
	            mPaint.setXfermode(mPorterDuffXferMode);
	            canvas.drawBitmap(mFinalMask, 0, 0, mPaint);
	            mPaint.setXfermode(null);
	        }
	    }

	    @Override
	    public void invalidateDrawable(Drawable drawable)
	    {
	        super.invalidateDrawable(drawable);
	        invalidate();
	    }

	    @Override
	    public void onSizeChanged(int w, int h, int oldw, int oldh)
	    {
	        super.onSizeChanged(w, h, oldw, oldh);
	        setSize(w, h);
	    }

	    /**
	     * Builds the mask at once but does not invalidate, so the change shows on the next redraw;
	     * on an unmeasured view the mask stays null until onSizeChanged.
	     */
	    public void setmDrawableMask(Drawable d)
	    {
	        this.mDrawableMask = d;
	        System.gc();
	        mFinalMask = makeBitmapMask(mDrawableMask);
	    }
	    
	    /**
	     * Unlike setmDrawableMask, this drops any tint and redraws at once.
	     */
	    public void setPatternForBorder(Drawable d)
	    {
	        this.mDrawableMask = d;
	        System.gc();
	        mColor=0;
	        mFinalMask = makeBitmapMask(mDrawableMask);
	        invalidate();
	    }

	    public void setMode(PorterDuffXfermode porterDuffXferMode)
	    {
	        this.mPorterDuffXferMode = porterDuffXferMode;
	    }

	    public void setmColor(int mColor)
	    {
	        this.mColor = mColor;
	    }
	    
	    public int getmColor() {
			return mColor;
		}
	    
	    public Drawable getmDrawableMask() {
			return mDrawableMask;
		}
	    	    
	    public String getMaskName() {
	 		return maskName;
	 	}
	    public void setMaskName(String maskName) {
	 		this.maskName = maskName;
	 	}
	    
	    public Bitmap getMaskBitmap() {
			return mFinalMask;
		}
}
