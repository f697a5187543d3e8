/*
 * Turns a picked or captured photo into a fixed JPEG file for each PhotoSource, plus a backup
 * copy. copyUriToCaptureFile streams the Uri into the file from getCaptureFile, has
 * PhotoOrientationUtil turn it upright, re-encodes it in place through saveCompressed and
 * loadBitmap, then copies it to the file from getCopyFile. backupCapturedPhoto runs only those
 * last two steps on an existing path. Both files are named after the source in the PHOTO storage
 * directory, so each source reuses and overwrites the same pair.
 */
package com.beltetix.math.utils.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.storage.StorageDir;
import com.baidu.homework.common.storage.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoCaptureHelper {
    /**
     * Decodes within PhotoLimits.maxPixels (640,000); on OutOfMemoryError it retries once with
     * half that, 320,000, and a second OutOfMemoryError becomes a bare Exception.
     */
    public Bitmap loadBitmap(String path) throws Exception {
        Bitmap b = null;
        try {
            b = BitmapUtil.decodeWithPixelLimit(new File(path), PhotoLimits.maxPixels);
        } catch (OutOfMemoryError e) {
            if (null != b) {
                b.recycle();
                b = null;
            }
            try {
                b = BitmapUtil.decodeWithPixelLimit(new File(path), PhotoLimits.maxPixels / 2);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                throw new Exception();
            }
        }
        return b;
    }

    /**
     * Writes the re-encoded image back over the file it was read from, so the original bytes are
     * replaced.
     */
    public void saveCompressed(String path, int maxKSize) throws Exception {
        Bitmap b = loadBitmap(path);
        BitmapUtil.saveJpeg(b, new File(path), maxKSize);
    }

    public Uri getCaptureUri(PhotoSource source) {
        return Uri.fromFile(PhotoCaptureHelper.getCaptureFile(source));
    }

    /**
     * Creation is tried twice and a second failure is only logged, so the returned file may not
     * exist.
     */
    public File getCopyFile(PhotoSource source) {
        File f = new File(StorageManager.getDir(StorageDir.PHOTO), source.name() + "_copy_capture_photo.jpg");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                try {
                    f.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return f;
    }

    /**
     * One fixed name per source, so a new capture for the same source overwrites the last;
     * creation failures are handled as in getCopyFile.
     */
    public static File getCaptureFile(PhotoSource source) {
        File f = new File(StorageManager.getDir(StorageDir.PHOTO), source.name() + "_capture_photo.jpg");
        if (null != f && !f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                try {
                    f.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return f;
    }

    /**
     * Re-encodes the photo at path with a size limit of 70, then copies it to the source's backup
     * file; any failure is logged and swallowed.
     */
    public static void backupCapturedPhoto(PhotoSource source, String path) {
        try {
            PhotoCaptureHelper cpa = new PhotoCaptureHelper();
            String saveToPath = path;
            cpa.saveCompressed(saveToPath, 70);
            new FileUtils();
            FileUtils.copyFile(new File(saveToPath), cpa.getCopyFile(source));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the capture file's absolute path, or null when srcUri is null, the copy fails, or
     * compressing or backing up throws.
     */
    public static String copyUriToCaptureFile(Activity activity, PhotoSource source, Uri srcUri) {
        if (null != srcUri) {
            File dest = PhotoCaptureHelper.getCaptureFile(source);
            InputStream in = null;
            OutputStream out = null;
            try {
                if (!dest.exists()) {
                    dest.createNewFile();
                }
                in = activity.getContentResolver().openInputStream(srcUri);
                out = new FileOutputStream(dest);
                FileUtils.copyStream(in, out);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (null != in) {
                        in.close();
                    }
                    if (null != out) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Best effort: if the orientation fix fails, the copy as it stands still goes on to be
            // compressed.
            try {
                com.beltetix.math.utils.photo.PhotoOrientationUtil.correctOrientation(activity, dest.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                PhotoCaptureHelper cpa = new PhotoCaptureHelper();
                String saveToPath = dest.getAbsolutePath();
                cpa.saveCompressed(saveToPath, 70);
                new FileUtils();
                FileUtils.copyFile(new File(saveToPath), cpa.getCopyFile(source));
                return saveToPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    /**
     * A prefix check only, so "https" also matches; null or empty gives false.
     */
    public static boolean isHttpUrl(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith("http");
    }
}
