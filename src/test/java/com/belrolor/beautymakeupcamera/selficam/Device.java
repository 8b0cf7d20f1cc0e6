package com.belrolor.beautymakeupcamera.selficam;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/** The parts of a phone the selfie camera needs that Robolectric lacks. */
public class Device {

    /** A back and a front camera, OpenGL ES 2 and the camera permission granted. */
    public static void install(Application app) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Robolectric's camera, finishing a focus at once and delivering a JPEG of the chosen picture
     * size as a device does (Robolectric's own hands over no bytes).
     */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {

        @RealObject
        private Camera camera;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            callback.onAutoFocus(true, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Camera.Size size = camera.getParameters().getPictureSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(200, 120, 90));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * The GPU's off-screen drawing: Robolectric has no OpenGL ES, so a picture comes back as it
     * went in, the filter undrawn.
     */
    @Implements(GPUImage.class)
    public static class Gpu {

        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }
}
