/*
 * Runs the gallery path of the camera helper screen. A fake gallery is registered in the package
 * manager, and a JPEG is served through the content resolver. The picture is 400x200 with an EXIF
 * orientation that says to rotate it by 90 degrees. After the screen receives the picked URI, it
 * must write an upright 200x400 copy into the capture file for its photo source. It must then
 * finish with RESULT_OK and return that file's path.
 */
package com.beltetix.math.utils.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SystemCameraActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void galleryPictureComesBackUprightInTheSourcesCaptureFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent pick = new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // Registers a fake activity that resolves the pick intent, so the screen has a gallery it
        // can start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);

        // a landscape shot whose EXIF says it must be turned by 90 degrees
        File shot = tmp.newFile("shot.jpg");
        FileOutputStream out = new FileOutputStream(shot);
        // Saves a blank bitmap, 400 wide and 200 high, as a JPEG at quality 90.
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(shot.getPath());
        // Only the orientation tag changes; the stored pixels stay landscape.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri uri = Uri.parse("content://media/external/images/media/9");
        // Reads of this content URI return the bytes of the shot file.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(shot));

        SystemCameraActivity activity = Robolectric.buildActivity(SystemCameraActivity.class,
                SystemCameraActivity.createGalleryIntent(app, PhotoSource.HEADER)).setup().get();
        // The picker the screen started is answered as if the user had chosen the registered URI.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(SystemCameraActivity.RESULT_DATA_FILE_PATH);
        // The returned path is the capture file for the HEADER source.
        assertEquals(PhotoCaptureHelper.getCaptureFile(PhotoSource.HEADER).getPath(), path);
        Bitmap picture = BitmapFactory.decodeFile(path);
        // Width and height are swapped relative to the source: 400x200 becomes 200x400. The
        // rotation was therefore applied to the pixels themselves.
        assertEquals(200, picture.getWidth());
        assertEquals(400, picture.getHeight());
    }
}
