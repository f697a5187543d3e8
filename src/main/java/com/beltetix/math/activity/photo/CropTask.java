/*
 * Runs a crop in the background: onPreExecute copies the frame and the displayed image bounds on
 * the main thread, doInBackground maps the frame onto the file's pixels, decodes just that region,
 * turns it by the activity's rotation, shrinks it and stores JPEG bytes on the activity, and
 * onPostExecute either returns them or shows a failure toast and clears the activity's cropping
 * flag.
 */
package com.beltetix.math.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;

/**
 * Cuts the part of the image file under the crop frame, scales it to at most imageWidth on each
 * side and hands it back as JPEG bytes in RESULT_DATA_IMAGE_DATA. The file is overwritten with
 * the cropped picture, so later screens show what was sent.
 */
class CropTask extends AsyncTask<Void, Void, Boolean> {
    final PhotoCropActivity activity;
    RectF cropRect;
    RectF imageRect;

    CropTask(PhotoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Snapshots taken on the main thread, so the background work uses fixed values rather than
        // reading the views.
        cropRect = new RectF(activity.cropView.getCropRect());
        imageRect = activity.touchImageView.getDisplayRect();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            String filePath = activity.imagePath;
            Point size = BitmapUtil.getImageSize(filePath);
            // No displayed image or an unreadable size fails here, before any division by the
            // displayed width or height.
            if (imageRect.isEmpty() || size.x <= 0 || size.y <= 0) {
                return false;
            }
            // The frame's edges as fractions of the shown image, then as pixels of the file.
            Rect region = new Rect(
                    (int) (size.x * clamp((cropRect.left - imageRect.left) / imageRect.width())),
                    (int) (size.y * clamp((cropRect.top - imageRect.top) / imageRect.height())),
                    (int) (size.x * clamp((cropRect.right - imageRect.left) / imageRect.width())),
                    (int) (size.y * clamp((cropRect.bottom - imageRect.top) / imageRect.height())));
            // Example: a 4000x3000 file shown at left 0, top 200, 1000x750, with the frame from
            // 250,200 to 750,575, gives fractions 0.25, 0, 0.75, 0.5 and the region 1000,0 to
            // 3000,1500; a frame wholly off the image clamps to an empty region and fails.
            if (region.isEmpty()) {
                return false;
            }
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(filePath, true);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Below API level 14 the region is decoded subsampled by the activity's factor;
            // otherwise at full resolution.
            options.inSampleSize = Build.VERSION.SDK_INT < 14 ? activity.calculateSampleSize(filePath) : 1;
            Bitmap bitmap = activity.decodeRegionWithRetry(null, decoder, region, options, 8);
            // The decoder is released as soon as the region is out.
            decoder.recycle();
            if (bitmap == null) {
                return false;
            }
            if (activity.bitmapRotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(activity.bitmapRotation);
                bitmap = activity.createBitmapWithRetry(bitmap, matrix, 8);
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w > activity.imageWidth || h > activity.imageWidth) {
                // Each side is kept at least 1 because createScaledBitmap rejects zero sizes.
                int targetWidth = Math.max(1, BitmapUtil.computeTargetSize(activity.imageWidth, activity.imageWidth, w, h));
                int targetHeight = Math.max(1, BitmapUtil.computeTargetSize(activity.imageWidth, activity.imageWidth, h, w));
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            }
            activity.imageBytes = BitmapUtil.compressToJpegBytes(bitmap, activity.compressQuality);
            FileUtils.writeBytes(filePath, activity.imageBytes);
            return true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done && activity.imageBytes != null) {
            Intent intent = new Intent();
            intent.putExtra("RESULT_DATA_IMAGE_DATA", activity.imageBytes);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        CommonDialogHelper.showToast(activity, "图片保存失败，请重试", false);
        // Cleared so the user can start another crop after the failure.
        activity.cropping = false;
    }
}
