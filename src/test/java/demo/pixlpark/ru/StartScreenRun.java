package demo.pixlpark.ru;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (see README): starts the API server stand-in and MainActivity, lets the
 * launch flow run until the first screen has loaded, prints its visible texts and saves a PNG of
 * it to target/start-screen.png. Not part of the test suite (its name does not end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenRun extends AppTest {

    @Test
    public void start() throws Exception {
        launch();
        // A BlankFragment does not count as the first screen. idle() then runs what is still
        // pending, so the root has its size and texts before it is read and drawn.
        waitUntil("the first screen", () -> currentFragment() != null
                && !(currentFragment() instanceof demo.pixlpark.ru.fragments.BlankFragment)
                && currentFragment().isResumed());
        idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("First screen: " + currentFragment().getClass().getSimpleName());
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
        // createBitmap throws on a width or height of 0. At w360dp-h640dp and xhdpi (2 px per dp),
        // the window is 720 x 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
