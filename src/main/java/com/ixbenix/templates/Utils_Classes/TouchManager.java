package com.ixbenix.templates.Utils_Classes;

import android.view.MotionEvent;

import com.evnonex.newpicframe.Vector2D;

/**
 * Follows up to maxPointers fingers, by their index in the motion event, and keeps each one's
 * current and previous point so a view can pan by one finger's movement and pinch or rotate by the
 * vector between two.
 */
public class TouchManager {
    private final int maxPointers;
    private final Vector2D[] points;
    private final Vector2D[] previousPoints;

    public TouchManager(int maxPointers) {
        this.maxPointers = maxPointers;
        points = new Vector2D[maxPointers];
        previousPoints = new Vector2D[maxPointers];
    }

    /**
     * A finger that goes down or up starts every tracked finger afresh, so the fingers that stay
     * do not jump when their indices shift.
     */
    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP;
        for (int i = 0; i < maxPointers; i++) {
            if (!up && i < event.getPointerCount()) {
                Vector2D point = new Vector2D(event.getX(i), event.getY(i));
                previousPoints[i] = action == MotionEvent.ACTION_MOVE && points[i] != null ? points[i] : point;
                points[i] = point;
            } else {
                points[i] = null;
                previousPoints[i] = null;
            }
        }
    }

    public int getPressCount() {
        int count = 0;
        for (Vector2D point : points) {
            if (point != null) {
                count++;
            }
        }
        return count;
    }

    public Vector2D getPoint(int index) {
        return points[index];
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index];
    }

    /** How far finger index moved since the last event. */
    public Vector2D moveDelta(int index) {
        return Vector2D.subtract(points[index], previousPoints[index]);
    }

    /** From finger a to finger b, now. */
    public Vector2D getVector(int a, int b) {
        return Vector2D.subtract(points[b], points[a]);
    }

    /** From finger a to finger b, at the last event. */
    public Vector2D getPreviousVector(int a, int b) {
        return Vector2D.subtract(previousPoints[b], previousPoints[a]);
    }
}
