/*
 * Holds the box edges and landmark list that FaceDet passes in; getFaceLandmarks returns that same
 * list.
 */
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * Stand-in for dlib's detection result (see FaceDet): one face's box and its 68 landmark points.
 */
public class VisionDetRet {

    private final int left, top, right, bottom;
    private final ArrayList<Point> landmarks;

    VisionDetRet(int left, int top, int right, int bottom, ArrayList<Point> landmarks) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.landmarks = landmarks;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public ArrayList<Point> getFaceLandmarks() {
        return landmarks;
    }
}
