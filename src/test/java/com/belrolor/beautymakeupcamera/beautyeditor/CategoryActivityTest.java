/*
 * Robolectric tests for the home category screen, run against a local HTTP server whose address is
 * put into the backend.server system property before any test. Before each test, TestMediaStore is
 * installed, external-storage write permission is granted and a new CategoryActivity is built.
 * Three tabs are checked to start their screens directly. Three others go through an image picker:
 * the pick helper answers the picker with a registered file, then polls the main looper until an
 * editor starts or a toast appears. Further tests cover a quick second tap, GIF and undecodable
 * files, and the health-apps list stored from the server.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.TestMediaStore;
import com.belrolor.beautymakeupcamera.selficam.SelfiCamera;
import com.evnonex.newpicframe.MainActivity;
import com.ixbenix.templates.Activities.TemplateMainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private static HttpServer server;
    private CategoryActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port actually bound is read back from the server's address, so the URL always
        // matches the running server.
        server = LocalServer.start(0);
        System.setProperty("backend.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/backend/");
    }

    @AfterClass
    public static void stopServer() {
        // With a delay of 0, stop closes the server at once instead of waiting for open exchanges
        // to finish.
        server.stop(0);
    }

    @Before
    public void openAsTheLauncherDoes() {
        TestMediaStore.install();
        // The picker library copies into the app's external files folder only with this granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs the activity through create, start, resume and visible in one call.
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    /**
     * Clicks the view with this id, then advances the main looper clock by one second, so work the
     * click posted, delayed or not, runs before the caller checks what started.
     */
    private void tapAndWait(int tab) {
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void collageGreetingsAndSelfieTabsOpenTheirScreens() {
        // Each row pairs a tab's view id with the activity class its tap must start.
        Object[][] tabs = {{R.id.gridview_ooo, MainActivity.class}, {R.id.template_greeting, TemplateMainActivity.class},
                {R.id.selfieImageView, SelfiCamera.class}};
        for (Object[] tab : tabs) {
            tapAndWait((Integer) tab[0]);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only what its own tap started.
            assertEquals(((Class<?>) tab[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Picks the file through the tab's picker as the gallery answers it; returns what started next. */
    private ShadowActivity.IntentForResult pick(int tab, File picture) throws Exception {
        // The picture is registered first so its content uri can be handed back as the picker's
        // answer.
        Uri uri = TestMediaStore.add(activity, picture);
        tapAndWait(tab);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be started with request code 3111; receiveResult answers that same
        // intent.
        assertEquals(3111, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Up to 200 rounds of 25 ms real sleep plus 100 ms of looper time, about 5 s of wall time.
        // The real sleep gives work on other threads time to finish.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // A toast with nothing started returns null, which is how the refusal tests detect a
            // rejected file.
            if (next != null || ShadowToast.getLatestToast() != null) {
                return next;
            }
        }
        // Null also comes back when neither an activity nor a toast shows up in time.
        return null;
    }

    /**
     * Writes a 40 by 30 picture into the external storage DCIM folder. A .gif name is written
     * through javax ImageIO, because Bitmap.CompressFormat has no GIF format; any other name is
     * written as a JPEG at quality 90.
     */
    private static File photo(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        if (name.endsWith(".gif")) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", file);
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return file;
    }

    @Test
    public void beautyMakeupAndStickerTabsOpenTheirEditorWithThePickedPhoto() throws Exception {
        Object[][] tabs = {{R.id.editorImageView, FaceTuneEditor.class}, {R.id.makeup, AccessoriesActivity.class},
                {R.id.moreImageView, AccessoriesActivity2.class}};
        for (Object[] tab : tabs) {
            // A new photo.jpg is written on each pass, replacing the one from the pass before.
            ShadowActivity.IntentForResult editor = pick((Integer) tab[0], photo("photo.jpg"));
            assertEquals(((Class<?>) tab[1]).getName(), editor.intent.getComponent().getClassName());
            assertEquals(50, editor.requestCode);
            // The editor receives a file path in the imagePath extra, and that file must exist on
            // disk.
            assertTrue(new File(editor.intent.getStringExtra("imagePath")).isFile());
        }
    }

    @Test
    public void aSecondTabTappedWithinASecondLeavesThePickToTheFirst() throws Exception {
        // This first tap is not waited on. The makeup tap inside pick comes within the same
        // second, so the picker that answers, and the editor it opens, belong to the beauty tab.
        activity.findViewById(R.id.editorImageView).performClick();
        assertEquals(FaceTuneEditor.class.getName(), pick(R.id.makeup, photo("photo.jpg")).intent.getComponent().getClassName());
    }

    @Test
    public void aGifIsRefused() throws Exception {
        assertNull(pick(R.id.editorImageView, photo("anim.gif")));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUndecodablePictureIsRefused() throws Exception {
        // A .jpg name holding text bytes; NATIVE graphics mode makes decoding real, so these bytes
        // fail to decode.
        File broken = photo("broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        assertNull(pick(R.id.editorImageView, broken));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHealthAppsListIsStoredWithItsVersion() throws Exception {
        android.content.SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // The list arrives from the local server in the background, so waitFor polls until the key
        // is written.
        LaunchActivityTest.waitFor(() -> user.contains("json_stringphotoapp"));
        assertTrue(user.getString("json_stringphotoapp", "").contains("com.example.waterreminder"));
        // The version stored with the list must be 2.
        assertEquals(2, user.getInt("server_version_healthw", 0));
    }
}
