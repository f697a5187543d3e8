/*
 * Launches whatever activity the manifest declares as the launcher. It draws that activity's
 * window into a bitmap using Robolectric's native graphics at a 360x640 dp, mdpi configuration and
 * saves the result as a PNG. The test fails if every sampled pixel is white. The main method runs
 * the same test outside a build tool.
 */
package com.jztyzybs.math;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** "Runs" the app: starts the manifest's launcher Activity and saves its window as target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchAppTest {
    /**
     * Runs this class through JUnitCore and prints each failure's trace to stderr. It exits with 0
     * on success and 1 otherwise, so a script can check the outcome.
     */
    public static void main(String[] args) {   // by hand: see README.md
        org.junit.runner.Result r = JUnitCore.runClasses(LaunchAppTest.class);
        r.getFailures().forEach(x -> System.err.println(x.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launchAndScreenshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertFalse("no launcher activity in manifest", found.isEmpty());
        // If several activities answer the launcher intent, the first match is used.
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup takes the activity through create, start and resume, and visible makes its window
        // visible.
        Activity a = Robolectric.buildActivity(cls, launch).setup().visible().get();

        View root = a.getWindow().getDecorView();
        // Falls back to 360x640 if layout has left the decor view without a size. At mdpi one dp
        // is one pixel, which matches the configured qualifiers.
        int w = root.getWidth() > 0 ? root.getWidth() : 360, h = root.getHeight() > 0 ? root.getHeight() : 640;
        // Measuring and laying out at exactly w by h makes the drawing cover the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The output directory comes from the screenshot.dir system property, with target as the
        // default. Missing parent directories are created.
        File out = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("launched " + name + ", screenshot " + w + "x" + h + " -> " + out.getAbsolutePath());
        // something was drawn
        int nonWhite = 0;
        // Samples every second pixel in both directions, a quarter of all pixels. On 360x640 that
        // is 180 times 320, or 57600 samples.
        for (int y = 0; y < h; y += 2) for (int x = 0; x < w; x += 2) if (bmp.getPixel(x, y) != Color.WHITE) nonWhite++;
        System.out.println("non-white sampled pixels: " + nonWhite + ", pixel(5,5)=" + Integer.toHexString(bmp.getPixel(5, 5)));
        assertTrue(nonWhite > 0);
    }
}
