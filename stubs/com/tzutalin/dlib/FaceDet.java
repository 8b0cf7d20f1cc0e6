package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for dlib's face detector (a native library that is not served here): it runs no model
 * and reports one face in every bitmap, a square box in the middle of it (half its shorter side)
 * with the 68 landmark points of a fixed average-face template scaled into that box.
 */
public class FaceDet {

    /** x, y of each point as a fraction of the face box: jaw, brows, nose, eyes, mouth. */
    private static final float[] TEMPLATE = {
            0.00f, 0.22f, 0.01f, 0.35f, 0.03f, 0.48f, 0.06f, 0.60f, 0.11f, 0.72f, 0.19f, 0.82f,
            0.28f, 0.90f, 0.39f, 0.96f, 0.50f, 0.98f, 0.61f, 0.96f, 0.72f, 0.90f, 0.81f, 0.82f,
            0.89f, 0.72f, 0.94f, 0.60f, 0.97f, 0.48f, 0.99f, 0.35f, 1.00f, 0.22f,
            0.08f, 0.12f, 0.15f, 0.06f, 0.24f, 0.05f, 0.32f, 0.06f, 0.40f, 0.09f,
            0.60f, 0.09f, 0.68f, 0.06f, 0.76f, 0.05f, 0.85f, 0.06f, 0.92f, 0.12f,
            0.50f, 0.20f, 0.50f, 0.29f, 0.50f, 0.37f, 0.50f, 0.46f,
            0.40f, 0.52f, 0.45f, 0.54f, 0.50f, 0.55f, 0.55f, 0.54f, 0.60f, 0.52f,
            0.17f, 0.22f, 0.22f, 0.19f, 0.29f, 0.19f, 0.35f, 0.23f, 0.29f, 0.25f, 0.22f, 0.25f,
            0.65f, 0.23f, 0.71f, 0.19f, 0.78f, 0.19f, 0.83f, 0.22f, 0.78f, 0.25f, 0.71f, 0.25f,
            0.33f, 0.72f, 0.39f, 0.68f, 0.45f, 0.66f, 0.50f, 0.67f, 0.55f, 0.66f, 0.61f, 0.68f,
            0.67f, 0.72f, 0.61f, 0.78f, 0.55f, 0.81f, 0.50f, 0.82f, 0.45f, 0.81f, 0.39f, 0.78f,
            0.36f, 0.72f, 0.45f, 0.70f, 0.50f, 0.70f, 0.55f, 0.70f, 0.64f, 0.72f, 0.55f, 0.75f,
            0.50f, 0.76f, 0.45f, 0.75f,
    };

    public FaceDet(String landmarkModelPath) {
    }

    public List<VisionDetRet> detect(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        ArrayList<Point> points = new ArrayList<>();
        for (int i = 0; i < TEMPLATE.length; i += 2) {
            points.add(new Point(left + Math.round(TEMPLATE[i] * side), top + Math.round(TEMPLATE[i + 1] * side)));
        }
        List<VisionDetRet> faces = new ArrayList<>();
        faces.add(new VisionDetRet(left, top, left + side, top + side, points));
        return faces;
    }
}
