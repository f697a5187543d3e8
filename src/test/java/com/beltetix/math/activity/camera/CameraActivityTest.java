/*
 * Exercises the camera screen's picture paths: a gallery pick is copied to a local file and sent
 * to the crop screen, an unreadable pick starts nothing, and a crop result is forwarded to the
 * upload screen. Each test gets a fresh activity from setUp, with mounted external storage and the
 * fling guide flag already set. The gallery and the content provider are faked through Robolectric
 * shadows.
 */
package com.beltetix.math.activity.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.activity.camera.widget.CameraPreview;
import com.beltetix.math.activity.photo.PhotoCropActivity;
import com.beltetix.math.activity.upload.UploadActivity;
import com.beltetix.math.base.CommonPreference;
import com.jztyzybs.math.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private Application app;
    private CameraActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These are set before buildActivity, so onCreate and onResume during setup() already see
        // mounted storage and the guide flag set to true.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceUtils.putBoolean(CommonPreference.CAMERA_FLING_GUIDE, true);
        activity = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.createClearTopIntent(app)).setup().get();
    }

    @Test
    public void galleryPickIsCopiedAndOpensTheCropScreen() throws Exception {
        // The preview container's first child must be a CameraPreview, which shows the preview
        // view was attached during setup.
        assertTrue(((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0) instanceof CameraPreview);
        Intent pick = new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Registers a fake gallery activity so that Robolectric's package manager resolves the
        // pick intent.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);

        activity.findViewById(R.id.camera_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        byte[] picture = "picked picture".getBytes("UTF-8");
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves these bytes for the picked URI. The last assertion compares
        // the copied file against them byte for byte.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        // Delivers the pick result with the request intent captured above, as the system would
        // after the user picks a picture.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(1002, crop.requestCode);
        // A gallery picture is handed over with rotation 0 and a path to the local copy, not the
        // content URI.
        assertEquals(0, crop.intent.getIntExtra("INPUT_GET_DEGREE", -1));
        assertArrayEquals(picture, FileUtils.readBytes(new File(crop.intent.getStringExtra("INPUT_GET_IMAGE_PATH"))));
    }

    @Test
    public void aGalleryPictureThatCannotBeReadOpensNoCropScreen() {
        Uri uri = Uri.parse("content://media/external/images/media/8");
        // Every read from this stream throws, so copying the picked picture fails.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        // The test feeds request code 101 with RESULT_OK directly. The failed read must leave no
        // activity-for-result started.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(uri));

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void croppedPictureIsHandedToTheUploadScreen() {
        byte[] cropped = {1, 2, 3};
        // Delivers request code 1002, the code the crop screen was started with above, with the
        // cropped bytes in RESULT_DATA_IMAGE_DATA.
        activity.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("RESULT_DATA_IMAGE_DATA", cropped));

        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // The bytes must pass through unchanged. The test expects source 1 and mode 0 in the
        // extras.
        assertArrayEquals(cropped, upload.getByteArrayExtra("INPUT_IMG_DATA"));
        assertEquals(1, upload.getIntExtra("INPUT_IMG_FROM", -1));
        assertEquals(0, upload.getIntExtra("INPUT_MODE", -1));
    }
}
