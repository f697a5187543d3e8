/*
 * Runs one picker per launch. onCreate reads the photo source, defaulting to CAMERA, then starts
 * either the gallery picker or the camera writing into that source's capture file, and finishes at
 * once as canceled if neither can start. onActivityResult then turns the picker's answer into a
 * path and finishes. A camera shot is used when the file is non-empty, after its orientation is
 * corrected and it is backed up. A gallery pick is copied into the capture file.
 */
package com.beltetix.math.utils.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a picture with the system camera, or picks one from the gallery, into the capture file of
 * the given source, and returns its path in RESULT_DATA_FILE_PATH. Shows no UI of its own.
 * Result codes: RESULT_OK, RESULT_CANCELED, or RESULT_READ_FAILED when the picture can't be read.
 */
public class SystemCameraActivity extends Activity {
    public static final String RESULT_DATA_FILE_PATH = "RESULT_DATA_FILE_PATH";
    public static final int RESULT_READ_FAILED = 100;
    static final String INPUT_SOURCE = "INPUT_SOURCE";
    static final String INPUT_GALLERY = "INPUT_GALLERY";
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;

    /**
     * Read again after recreation because onActivityResult needs it to find the capture file.
     */
    PhotoSource source;

    /**
     * Opens the system camera.
     */
    public static Intent createIntent(Context context, PhotoSource source) {
        Intent intent = new Intent(context, SystemCameraActivity.class);
        intent.putExtra(INPUT_SOURCE, source);
        return intent;
    }

    public static Intent createGalleryIntent(Context context, PhotoSource source) {
        return createIntent(context, source).putExtra(INPUT_GALLERY, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = (PhotoSource) getIntent().getSerializableExtra(INPUT_SOURCE);
        if (source == null) {
            source = PhotoSource.CAMERA;
        }
        if (savedInstanceState != null) {
            // the picker is already open
            return;
        }
        boolean started;
        if (getIntent().getBooleanExtra(INPUT_GALLERY, false)) {
            started = PhotoHelper.pickImageFromGallery(this, REQUEST_GALLERY);
        } else {
            started = openCamera();
        }
        // Nothing was launched, so no result will ever arrive, and finishing here keeps this
        // invisible screen from staying open.
        if (!started) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private boolean openCamera() {
        // onActivityResult asks for the file of the same source again, so both calls must resolve
        // to one path.
        File file = PhotoCaptureHelper.getCaptureFile(source);
        try {
            // The authority must match the app's declared FileProvider. A failure here, such as a
            // file outside the provider's paths, is caught below and counts as not started.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the shot through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // No camera app on the device means false, and the caller ends as RESULT_CANCELED.
            if (intent.resolveActivity(getPackageManager()) == null) {
                return false;
            }
            startActivityForResult(intent, REQUEST_CAMERA);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including the user backing out, is reported as canceled rather than
        // as a read failure.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            File file = PhotoCaptureHelper.getCaptureFile(source);
            // length() is 0 both for a missing file and for one the camera left empty; either way
            // path stays null and the result is RESULT_READ_FAILED.
            if (file.length() > 0) {
                path = file.getAbsolutePath();
                // the camera app may leave the picture turned by an EXIF tag only
                PhotoOrientationUtil.correctOrientation(this, path);
                PhotoCaptureHelper.backupCapturedPhoto(source, path);
            }
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            path = PhotoCaptureHelper.copyUriToCaptureFile(this, source, data.getData());
        }
        // A gallery result with no data intent, or an unknown request code, also reaches here with
        // path null.
        if (path == null) {
            setResult(RESULT_READ_FAILED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_DATA_FILE_PATH, path));
        }
        finish();
    }
}
