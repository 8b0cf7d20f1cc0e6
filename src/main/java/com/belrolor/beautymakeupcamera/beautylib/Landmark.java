package com.belrolor.beautymakeupcamera.beautylib;

import android.graphics.PointF;

/**
 * One face landmark point: its position in the bitmap's pixels and its number in the 68-point
 * layout (jaw 0-16, brows 17-26, nose 27-35, eyes 36-47, mouth 48-67).
 */
public class Landmark {

    private final PointF position;
    private final int index;

    public Landmark(PointF position, int index) {
        this.position = position;
        this.index = index;
    }

    public PointF getPosition() {
        return position;
    }
}
