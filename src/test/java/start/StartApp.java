/*
 * Runs as a single Robolectric test in native graphics mode, so the decor view draws real pixels
 * into the bitmap. The unit_code and settle system properties choose the unit passed to
 * AppRun.launch and how long the looper runs.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lantevo.crossings.AppRun;
import com.lantevo.crossings.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (tools/start.sh): opens the app from its launcher activity against the replacement server,
 * runs the main looper through the splash into MainActivity, prints the shown texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.serverTime = null;
        MainActivity main = AppRun.launch(System.getProperty("unit_code"));
        // The condition is never true, so until runs for the whole limit: the settle property, or
        // 3000 when it is unset.
        AppRun.until(() -> false, Long.getLong("settle", 3000));
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        for (String text : AppRun.texts(main)) {
            System.out.println(text);
        }
        View root = main.getWindow().getDecorView();
        // Bitmap.createBitmap throws IllegalArgumentException if the decor view has not been laid
        // out to a non-zero size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws FileNotFoundException.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
