// Stand-in for the RotatableAutofitEditText library (not served here): an EditText that fits its
// text to its box (never above the maximum size), is dragged by one finger when it may translate,
// and is resized and rotated by two.
package com.agilie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

public class RotatableAutofitEditText extends AppCompatEditText {
    private static final float MIN_TEXT_SIZE = 8f;
    private float maxTextSize;
    private boolean shouldTranslate = true;
    private float lastRawX, lastRawY, lastSpan, lastAngle;

    public RotatableAutofitEditText(Context context) {
        super(context);
        setBackground(null);
    }

    /** Largest text size in pixels. */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        fitText();
    }

    /** Whether a one-finger drag moves the box. */
    public void setShouldTranslate(boolean shouldTranslate) {
        this.shouldTranslate = shouldTranslate;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    /** Steps the size down from the maximum until the wrapped text fits the box's height. */
    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (maxTextSize <= 0 || width <= 0 || height <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        CharSequence text = getText() == null ? "" : getText();
        float size = maxTextSize;
        while (size > MIN_TEXT_SIZE) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= height) {
                break;
            }
            size--;
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    if (lastSpan > 0) {
                        resize(span / lastSpan);
                    }
                    setRotation(getRotation() + angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                } else if (shouldTranslate) {
                    setX(getX() + event.getRawX() - lastRawX);
                    setY(getY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void resize(float factor) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            params.width = Math.round(params.width * factor);
            params.height = Math.round(params.height * factor);
            setLayoutParams(params);
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
