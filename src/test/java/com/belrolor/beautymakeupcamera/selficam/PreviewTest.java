/*
 * Robolectric tests for Preview, run with the Device camera and GPU shadows. afterCapture starts
 * Preview the way a capture does: a gallery Uri for an 800x600 JPEG plus the capture extras. The
 * no-extras test instead expects Preview to ask for a picture, then feeds it the picked photo.
 * setUp makes paused AsyncTasks run inline, so work Preview starts has finished once the looper is
 * idled. The tests check the square shown bitmap and gallery row counts before and after Delete.
 * They also check that Edit starts a FaceTuneEditor that stays open and that the saved picture
 * still decodes afterwards.
 */
package com.belrolor.beautymakeupcamera.selficam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.belrolor.beautymakeupcamera.beautyeditor.FaceTuneEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The Lens and Gpu shadows replace Camera and GPUImage for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Device.Lens.class, Device.Gpu.class})
public class PreviewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestMediaStore.install();
        Device.install(app);
        // Runnable::run executes each AsyncTask on the calling thread instead of a background
        // pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** An 800x600 photo in the gallery, as the camera saved it. */
    private Uri photo() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Selfie Beauty Camera/shot.jpg");
        // The folder is created first, because FileOutputStream cannot create missing parent
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4:3 source, so a square result can be told apart by its size: 600x600.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return TestMediaStore.add(app, file);
    }

    /** Preview as SelfiCamera starts it after a square shot with the front lens. */
    private Preview afterCapture() throws Exception {
        Intent intent = new Intent(app, Preview.class);
        // These extras mirror what SelfiCameraTest checks SelfiCamera sends: flag 1, the front
        // camera's id 1 and filterPos 6.
        intent.putExtra("file_cap", photo().toString());
        intent.putExtra("flag", 1);
        intent.putExtra("rotation", 0);
        intent.putExtra("cameraId", 1);
        intent.putExtra("filterPos", 6);
        Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
        // Runs the loading work Preview posted during setup before the test inspects the view.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    private int galleryRows() {
        // A query with no projection or selection returns every image row; try-with-resources
        // closes the cursor.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Taps Edit and opens the face editor with the Intent it gets: it must show the picture. */
    private void editOpensTheEditor(Preview preview) {
        preview.findViewById(R.id.layoutEdit).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(FaceTuneEditor.class.getName(), intent.getComponent().getClassName());
        // The editor is built from the exact Intent Preview sent, so a missing or wrong extra
        // shows up here.
        FaceTuneEditor editor = Robolectric.buildActivity(FaceTuneEditor.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // isFinishing stays false only if the editor did not close itself while starting.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aCaptureIsShownSquareSavedAndDeleted() throws Exception {
        Preview preview = afterCapture();

        Bitmap shown = ((BitmapDrawable) preview.captureImageView.getDrawable()).getBitmap();
        // 800x600 shown as 600x600: the square keeps the shorter side.
        assertEquals(600, shown.getWidth());
        assertEquals(600, shown.getHeight());
        assertTrue(preview.imagePath.startsWith("content://media/"));
        // Two rows: the entry made by photo() and one more added while Preview started.
        assertEquals(2, galleryRows());

        preview.findViewById(R.id.layoutDelete).performClick();

        // Delete removes both rows, not only the one at imagePath, and closes the screen.
        assertEquals(0, galleryRows());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void editKeepsTheSavedPictureAndOpensTheEditor() throws Exception {
        Preview preview = afterCapture();
        // Parsed before Edit is tapped, so the same Uri can be opened once the editor has started.
        Uri saved = Uri.parse(preview.imagePath);

        editOpensTheEditor(preview);

        try (InputStream in = app.getContentResolver().openInputStream(saved)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void aPickedPhotoGoesToTheEditorToo() throws Exception {
        // With no capture extras, Preview starts a pick for a result with request code 3111.
        Preview preview = Robolectric.buildActivity(Preview.class, new Intent(app, Preview.class)).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(3111, pick.requestCode);

        // The picked photo's Uri comes back as the result data.
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // Loading may finish after the result arrives, so this polls up to 100 times, 50 ms apart
        // (5 s at most), idling the looper between checks.
        for (int i = 0; i < 100 && preview.captureImageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Fails here if no picture arrived within the 5 s.
        assertNotNull(preview.captureImageView.getDrawable());
        editOpensTheEditor(preview);
    }
}
