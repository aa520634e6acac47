/*
 * Starts a local backend on the configured port, builds the launcher activity against it and draws
 * its window into a PNG file. The test has no assertions, so it fails only if startup, drawing or
 * writing throws.
 */
package in.co.pelnemex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import in.co.pelnemex.login.view.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendServer;

/**
 * The app's start (README): starts the backend stand-in, points the base URL settings at it,
 * opens the launcher under Robolectric and saves what it shows to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // With no backend.port system property, Integer.getInteger falls back to 0.
        BackendServer backend = new BackendServer(Integer.getInteger("backend.port", 0));
        // Both properties are set before the activity is built, so anything that reads them during
        // startup sees this backend's address.
        System.setProperty("api.base.url", backend.baseUrl());
        System.setProperty("places.base.url", backend.baseUrl() + "place/");
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Runs work queued on the main looper so that posted layout and loading finish before
            // the view is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The decor view's pixel size follows the qualifiers: 360dp by 640dp at xhdpi (2x)
            // gives a 720 by 1280 bitmap. A zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // The directory is created so the stream can open on a first run.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("App started against " + backend.baseUrl() + "; screen saved to " + out.getAbsolutePath());
        } finally {
            // The backend is stopped in finally even when building, drawing or writing fails.
            backend.stop();
        }
    }
}
