package com.belrolor.beautymakeupcamera.selficam;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * The device's cameras through android.hardware.Camera: opens one by id, tells which lenses
 * exist, and gives the rotation GPUImage needs to show a camera's frames upright.
 */
public class CameraHelper {

    public CameraHelper(Context context) {
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        CameraInfo2 info = new CameraInfo2();
        for (int id = 0; id < getNumberOfCameras(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Degrees to turn the camera's frames clockwise so they stand upright on the activity's
     * screen: the sensor's mounting angle less the screen's rotation for the back lens, plus it
     * for the front lens, whose frames GPUImage mirrors on its own.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /** Which way a camera faces and the angle its sensor is mounted at. */
    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
