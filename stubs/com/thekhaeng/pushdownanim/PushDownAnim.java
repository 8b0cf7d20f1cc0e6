// Stand-in for the PushDownAnim library (not served here): a view shrinks while it is pressed
// and springs back on release; the press still reaches the view's click listener.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The constructor installs the view's touch listener, so the setters chained after
 * setPushDownAnimTo change only later touches, since the listener reads the fields on each event;
 * in mode 1 pressedScale turns the dp value into a factor from the view's current width, for
 * example 100 px wide, scale 2 and density 1 gives 0.96.
 */
public class PushDownAnim {
    /** Scale mode 1: the scale value is how many dp the pressed view loses on each side; in
     *  mode 0 it is the factor the view shrinks to. */
    private static final int MODE_STATIC_DP = 1;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View view;
    private int mode = 0;
    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    @SuppressLint("ClickableViewAccessibility")
    private PushDownAnim(View view) {
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    animate(pressedScale(), durationPush, interpolatorPush);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    animate(1f, durationRelease, interpolatorRelease);
                }
                return false;
            }
        });
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        return new PushDownAnim(view);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        interpolatorRelease = interpolator;
        return this;
    }

    private float pressedScale() {
        if (mode != MODE_STATIC_DP) {
            return scale;
        }
        float side = Math.max(1, view.getWidth());
        float lost = 2 * scale * view.getResources().getDisplayMetrics().density;
        return Math.max(0f, (side - lost) / side);
    }

    private void animate(float to, long duration, TimeInterpolator interpolator) {
        view.animate().scaleX(to).scaleY(to).setDuration(duration).setInterpolator(interpolator).start();
    }
}
