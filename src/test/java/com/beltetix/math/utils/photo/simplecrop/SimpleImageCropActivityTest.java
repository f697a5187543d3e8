/*
 * Crops a 600x800 JPEG to a target size of 200 and checks what the OK button produces. The screen
 * must finish with RESULT_OK and hand back JPEG bytes of a near-square image whose longer side is
 * 200. It must also rewrite the source file with an image of the same width. Loading and saving
 * are asynchronous, so the test polls imageReady first and then isFinishing.
 */
package com.beltetix.math.utils.photo.simplecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beltetix.math.activity.dictation.DictationTestSupport;
import com.jztyzybs.math.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SimpleImageCropActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void okHandsBackTheSquareUnderTheFrameAndOverwritesTheFile() throws Exception {
        File file = tmp.newFile("avatar.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        // A separately created plain Activity serves only as the context for building the crop
        // intent.
        final SimpleImageCropActivity activity = Robolectric.buildActivity(SimpleImageCropActivity.class,
                SimpleImageCropActivity.createCropIntent(
                        Robolectric.buildActivity(Activity.class).create().get(), file.getPath(), 200)).setup().get();
        DictationTestSupport.waitFor(() -> activity.imageReady);
        assertTrue(activity.imageReady);

        activity.findViewById(R.id.crop_image_ok).performClick();
        DictationTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] jpeg = shadowOf(activity).getResultIntent().getByteArrayExtra("RESULT_DATA_IMAGE_DATA");
        Bitmap avatar = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The longer side equals the requested 200, and the two sides may differ by at most 2
        // pixels.
        assertEquals(200, Math.max(avatar.getWidth(), avatar.getHeight()));
        assertTrue(Math.abs(avatar.getWidth() - avatar.getHeight()) <= 2);
        // Reading the file back gives the same width as the returned bytes, which shows the crop
        // overwrote the source file.
        assertEquals(avatar.getWidth(), BitmapFactory.decodeFile(file.getPath()).getWidth());
    }
}
