/*
 * Robolectric tests for SelfiCamera, run with the Device camera and GPU shadows. Before each test,
 * the media store is installed, the device is set up and the static switch counter is zeroed.
 * start builds the screen, then completes Dexter's screen from the Intent SelfiCamera launched. It
 * then advances the main looper 3 s. The tests follow a capture through to the Preview Intent and
 * its extras, a lens switch, Back with the filter panel open, and teardown removing the
 * accelerometer listener.
 */
package com.belrolor.beautymakeupcamera.selficam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.time.Duration;

/**
 * Both shadows apply to every test here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Device.Lens.class, Device.Gpu.class})
public class SelfiCameraTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestMediaStore.install();
        Device.install(app);
        // The counter is static, so without this a switch in one test would change getCount in the
        // next.
        SelfiCamera.setCount(0);
    }

    /** Opens the camera screen as the home screen does; Dexter's screen reports the grant. */
    private SelfiCamera start() {
        SelfiCamera camera = Robolectric.buildActivity(SelfiCamera.class, new Intent(app, SelfiCamera.class)).setup().get();
        // Only Dexter's Intent is taken from the app shadow; its controller is not kept.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The phone has been up a while: the switch's 2.5 s guard counts from boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return camera;
    }

    @Test
    public void aCaptureReachesPreviewWithItsExtras() throws Exception {
        SelfiCamera camera = start();
        // Device.install puts the front camera at id 1, which equals CAMERA_FACING_FRONT, so the
        // opened id can be compared with the facing constant.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // Opens the filter panel, taps the view with id 6 and hides the panel, then picks the
        // rectangle format; the extras below expect filterPos 6 and flag 1 from these taps.
        camera.findViewById(R.id.filter).performClick();
        camera.findViewById(6).performClick();
        camera.findViewById(R.id.hide).performClick();
        camera.findViewById(R.id.rectangle).performClick();

        camera.findViewById(R.id.button_capture).performClick();
        // The Lens shadow focuses and delivers its JPEG at once; idling runs the save and start
        // posted afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("flag", -1));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, preview.getIntExtra("cameraId", -1));
        assertEquals(6, preview.getIntExtra("filterPos", -1));
        // Only the presence of rotation is checked, not its value.
        assertTrue(preview.hasExtra("rotation"));
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(preview.getStringExtra("file_cap")))) {
            // 800 wide: the picture comes from the Lens shadow at the camera's picture size, and
            // the saved file keeps that width.
            assertEquals(800, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void switchOpensTheOtherLens() {
        SelfiCamera camera = start();

        camera.findViewById(R.id.img_switch_camera).performClick();

        // The back camera sits at id 0, equal to CAMERA_FACING_BACK.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        // One switch from the zero set in setUp.
        assertEquals(1, SelfiCamera.getCount());
    }

    @Test
    public void backWithTheFilterPanelOpenClosesItWhenNoAdCame() {
        SelfiCamera camera = start();
        camera.findViewById(R.id.filter).performClick();

        camera.onBackPressed();
        // One second of looper time lets work that Back delayed run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.INVISIBLE, camera.findViewById(R.id.fil_layout).getVisibility());
        // The capture button is enabled again once the panel is closed.
        assertTrue(camera.findViewById(R.id.button_capture).isEnabled());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void leavingTheCameraStopsItsOrientationSensor() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so SelfiCamera has a sensor to register a listener on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Built without start(): this test needs the controller itself to drive the lifecycle.
        ActivityController<SelfiCamera> camera = Robolectric.buildActivity(SelfiCamera.class, new Intent(app, SelfiCamera.class)).setup();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        // Pause, stop and destroy run in lifecycle order; no listener may remain after them.
        camera.pause().stop().destroy();

        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
