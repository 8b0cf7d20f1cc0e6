package com.belrolor.beautymakeupcamera.beautylib;

import android.graphics.PointF;

/**
 * One face landmark point: its position in the bitmap's pixels. Its number in the 68-point layout
 * (jaw 0-16, brows 17-26, nose 27-35, eyes 36-47, mouth 48-67) is not kept: the screens find a
 * point by its place in the list.
 */
public class Landmark {

    private final PointF position;

    public Landmark(PointF position, int index) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
