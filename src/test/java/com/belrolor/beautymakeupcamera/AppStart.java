/*
 * Launches the app's launcher activity under Robolectric with native graphics and a local HTTP
 * server for the backend, then draws the topmost window into a PNG and prints the visible text of
 * its view tree. The server's address goes into a system property before the launch. The server is
 * stopped in the finally block even when the launch or the drawing fails.
 */
package com.belrolor.beautymakeupcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.LocalServer;

/**
 * Starts the app as a launcher does, on Robolectric with the local server, and shows its first
 * screen: writes target/start-screen.png and prints the screen's visible text. Run it with the
 * README's start command; the normal build skips it (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = LocalServer.start(0);
        // Set before the activity is built, so the address is already in place when the app
        // starts; the port is read back from the running server.
        System.setProperty("backend.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/backend/");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The launch intent resolves to the activity the manifest marks as the launcher, so
            // the class is taken from the app itself.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs what the start posted to the main looper, so the first screen has settled
            // before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();

            // The screen on top: a dialog the start opened, else the activity's own window.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View screen = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + "; first screen written to " + file.getAbsolutePath());
            System.out.println("Visible text:");
            printText(screen);
        } finally {
            server.stop(0);
        }
    }

    private static void printText(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of that subtree is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped; each other one is printed indented by two spaces, in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
