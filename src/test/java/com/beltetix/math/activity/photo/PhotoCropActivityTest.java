/*
 * Writes a blank 600x800 JPEG to a temporary file and opens PhotoCropActivity on it. The test
 * drags the crop frame's bottom edge up with synthetic touch events and then presses OK. The
 * returned JPEG must have the frame's size converted from screen pixels to picture pixels. The
 * source file must be overwritten with a picture of that same size.
 */
package com.beltetix.math.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.beltetix.math.activity.dictation.DictationTestSupport;
import com.jztyzybs.math.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Down time and event time are the same instant. The event is recycled after dispatch because
     * MotionEvent.obtain takes it from a shared pool.
     */
    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void okCutsTheFramedPartOutOfThePicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        File file = tmp.newFile("shot.jpg");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();

        final PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class,
                PhotoCropActivity.createCropIntent(RuntimeEnvironment.getApplication(), file.getPath(), 1280, 0))
                .setup().get();
        // The display rect and crop rect read below are only taken once the activity reports the
        // picture as shown.
        DictationTestSupport.waitFor(() -> activity.bitmapShown);
        assertTrue(activity.bitmapShown);

        // drag the frame's bottom edge up to 40% of the shown picture's height
        RectF shown = activity.touchImageView.getDisplayRect();
        // The copy keeps the frame from before the drag, which the size checks use as the left,
        // right and top edges.
        RectF frame = new RectF(activity.cropView.getCropRect());
        float newBottom = shown.top + shown.height() * 0.4f;
        // Pressing at the middle of the bottom edge grabs that edge, and the move and up events
        // carry it to newBottom.
        touch(activity.cropView, MotionEvent.ACTION_DOWN, frame.centerX(), frame.bottom);
        touch(activity.cropView, MotionEvent.ACTION_MOVE, frame.centerX(), newBottom);
        touch(activity.cropView, MotionEvent.ACTION_UP, frame.centerX(), newBottom);
        // A tolerance of 1 screen pixel allows for rounding inside the crop view.
        assertEquals(newBottom, activity.cropView.getCropRect().bottom, 1f);

        activity.findViewById(R.id.photo_crop_ok).performClick();
        DictationTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] jpeg = shadowOf(activity).getResultIntent().getByteArrayExtra("RESULT_DATA_IMAGE_DATA");
        Bitmap cropped = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The scale from screen to picture is 600 / shown.width(). For example, a 300-pixel-wide
        // shown picture with a 150-pixel frame gives 600 * 150 / 300 = 300 picture pixels. The
        // tolerance of 3 allows for rounding.
        assertEquals(600 * frame.width() / shown.width(), cropped.getWidth(), 3);
        // The height runs from the untouched frame top to the dragged bottom, scaled by 800 /
        // shown.height().
        assertEquals(800 * (newBottom - frame.top) / shown.height(), cropped.getHeight(), 3);
        // the file now holds the cropped picture, for the screens after the upload
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(cropped.getWidth(), saved.getWidth());
        assertEquals(cropped.getHeight(), saved.getHeight());
    }
}
