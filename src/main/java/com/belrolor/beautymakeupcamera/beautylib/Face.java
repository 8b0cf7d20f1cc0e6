package com.belrolor.beautymakeupcamera.beautylib;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.List;

/**
 * One detected face: its box and the landmark groups the accessory placements read, taken from
 * the 68-point layout (see Landmark). The detector appends the points of every face it finds, so
 * the groups come from the last 68 points, the face the box belongs to; a list with fewer than 68
 * points (no face) throws IndexOutOfBoundsException.
 */
public class Face {

    private final List<Landmark> leftEyeLandmarks;
    private final List<Landmark> rightEyeLandmarks;
    private final List<Landmark> leftSlimLandmarks;
    private final List<Landmark> rightSlimLandmarks;
    private final Rect faceRect;

    /** faceRect holds left, top, right and bottom. */
    public Face(List<Landmark> landmarks, int[] faceRect) {
        int first = landmarks.size() - 68;
        // Eyes in the image: outer corner, upper lid (two), inner corner, lower lid (two).
        leftEyeLandmarks = landmarks.subList(first + 36, first + 42);
        // Inner corner first.
        rightEyeLandmarks = landmarks.subList(first + 42, first + 48);
        // Each cheek's contour from the jaw corner up to the ear: jaw points 3, 2, 1, 0 on the
        // left and 13, 14, 15, 16 on the right, so [1] is the earlobe and [0] lies below it.
        leftSlimLandmarks = Arrays.asList(landmarks.get(first + 3), landmarks.get(first + 2),
                landmarks.get(first + 1), landmarks.get(first));
        rightSlimLandmarks = landmarks.subList(first + 13, first + 17);
        this.faceRect = new Rect(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
    }

    public List<Landmark> getLeftEyeLandmarks() {
        return leftEyeLandmarks;
    }

    public List<Landmark> getRightEyeLandmarks() {
        return rightEyeLandmarks;
    }

    public List<Landmark> getLeftSlimLandmarks() {
        return leftSlimLandmarks;
    }

    public List<Landmark> getRightSlimLandmarks() {
        return rightSlimLandmarks;
    }

    public Rect getFaceRect() {
        return faceRect;
    }
}
