package com.ixbenix.templates.Utils_Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate progress bar that grows from its centre to both ends and starts again, redrawn
 * while it is shown.
 */
public class SymmetricProgressBar extends View {
    private static final long CYCLE_MS = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SymmetricProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE91E63);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fraction = (getDrawingTime() % CYCLE_MS) / (float) CYCLE_MS;
        float half = getWidth() / 2f * fraction;
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
