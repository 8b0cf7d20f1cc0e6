/*
 * ScrollView whose scrolling can be switched off with setScrolling; while it is off, the view
 * neither intercepts nor handles touches, so children still receive them and the view does not
 * scroll.
 */
package com.evnonex.newpicframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean enableScrolling = true;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes effect on the next touch event, since both handlers below read the flag on every call.
     */
    public void setScrolling(boolean enabled) {
        this.enableScrolling = enabled;
    }

    private boolean scrollingEnabled() {
        return this.enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollingEnabled()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false leaves the gesture with the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollingEnabled()) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false reports the event as unhandled, so the view does not scroll.
            return false;
        }
    }
}
