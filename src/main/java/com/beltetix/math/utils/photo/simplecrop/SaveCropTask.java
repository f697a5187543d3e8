/*
 * Crops the source image file to the visible part of the crop view's image, scales the crop down,
 * encodes it as JPEG and returns the bytes to the caller. onPreExecute snapshots the crop
 * rectangle on the UI thread. doInBackground maps that rectangle to source pixels, decodes the
 * region, and writes the result into the activity's shared bitmap and imageBytes fields and back
 * over the input file. onPostExecute finishes the activity or shows an error. An out-of-memory
 * error during the crop schedules a LoadImageTask to reload a smaller preview.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.ScreenUtil;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class SaveCropTask extends AsyncTask<Void, Void, Boolean> {
    final SimpleImageCropActivity activity;

    SaveCropTask(SimpleImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Captured here on the UI thread because doInBackground later reads cropRectF from a
        // worker thread.
        this.activity.cropRectF = this.activity.cropView.getImageRect();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Intersects initialRect with the displayed image rectangle, comparing in float and
            // truncating to int. Example: initialRect (0,0,400,800) and cropRectF
            // (100,200,500,600) give (100,200,400,600).
            Rect realRect = new Rect(this.activity.initialRect);
            realRect.left = (int) (((float) realRect.left) > this.activity.cropRectF.left ? (float) realRect.left : this.activity.cropRectF.left);
            realRect.right = (int) (((float) realRect.right) < this.activity.cropRectF.right ? (float) realRect.right : this.activity.cropRectF.right);
            realRect.top = (int) (((float) realRect.top) > this.activity.cropRectF.top ? (float) realRect.top : this.activity.cropRectF.top);
            realRect.bottom = (int) (((float) realRect.bottom) < this.activity.cropRectF.bottom ? (float) realRect.bottom : this.activity.cropRectF.bottom);
            String filePath = this.activity.inputFilePath;
            Point size = BitmapUtil.getImageSize(filePath);
            int originWidth = size.x;
            int originHeight = size.y;
            // Expresses the intersection as fractions of cropRectF, with right and bottom stored
            // as the distance from the far edge. In the example: left 0, top 0, right 1-0.75=0.25,
            // bottom 1-1=0.
            RectF relativeRect = new RectF();
            relativeRect.left = ((float) (realRect.left - this.activity.cropRectF.left)) / this.activity.cropRectF.width();
            relativeRect.top = ((float) (realRect.top - this.activity.cropRectF.top)) / this.activity.cropRectF.height();
            relativeRect.right = 1.0f - (((float) (realRect.right - this.activity.cropRectF.left)) / this.activity.cropRectF.width());
            relativeRect.bottom = 1.0f - (((float) (realRect.bottom - this.activity.cropRectF.top)) / this.activity.cropRectF.height());
            // Turns right and bottom back into fractions measured from the near edge, so
            // osRelativeRect holds plain 0..1 coordinates: (0, 0, 0.75, 1) in the example.
            RectF osRelativeRect = new RectF();
            osRelativeRect.left = relativeRect.left;
            osRelativeRect.top = relativeRect.top;
            osRelativeRect.right = 1.0f - relativeRect.right;
            osRelativeRect.bottom = 1.0f - relativeRect.bottom;
            // Scales the fractions to the source image's pixel size; a 2000x1600 source turns the
            // example into (0,0,1500,1600).
            realRect.left = (int) (((float) originWidth) * osRelativeRect.left);
            realRect.right = (int) (((float) originWidth) * osRelativeRect.right);
            realRect.top = (int) (((float) originHeight) * osRelativeRect.top);
            realRect.bottom = (int) (((float) originHeight) * osRelativeRect.bottom);
            // Clamps to the image bounds so the region decoder and createBitmap receive an
            // in-range rectangle.
            realRect.left = realRect.left < 0 ? 0 : realRect.left;
            realRect.top = realRect.top < 0 ? 0 : realRect.top;
            realRect.right = realRect.right <= originWidth ? realRect.right : originWidth;
            realRect.bottom = realRect.bottom <= originHeight ? realRect.bottom : originHeight;
            // The region decoder reads only the cropped area; below API 14 the activity computes
            // the sample size, and from API 14 on it is 1.
            if (Build.VERSION.SDK_INT > 9) {
                BitmapRegionDecoder region = BitmapRegionDecoder.newInstance(this.activity.inputFilePath, true);
                try {
                    BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                    bfOptions.inSampleSize = Build.VERSION.SDK_INT < 14 ? this.activity.calculateSampleSize(filePath) : 1;
                    this.activity.bitmap = this.activity.decodeRegionWithRetry(this.activity.bitmap, region, realRect, bfOptions, 8);
                } finally {
                    // Released in finally so the decoder's native resources are freed even when
                    // decoding throws.
                    region.recycle();
                }
            } else {
                BitmapFactory.Options bfOptions2 = new BitmapFactory.Options();
                bfOptions2.inSampleSize = 1;
                // Older path: decode the whole file, then cut the region out of it.
                Bitmap complete = BitmapUtil.decodeFileWithRetry(this.activity.inputFilePath, bfOptions2, 8);
                if (complete != null) {
                    this.activity.bitmap = Bitmap.createBitmap(complete, realRect.left, realRect.top, realRect.width(), realRect.height());
                    // createBitmap can return the source bitmap itself, so the full image is
                    // recycled only when a separate cropped bitmap came back.
                    if (this.activity.bitmap == null || this.activity.bitmap.equals(complete)) {
                        this.activity.bitmap = complete;
                    } else {
                        complete.recycle();
                    }
                }
            }
            if (this.activity.bitmap != null) {
                int w = this.activity.bitmap.getWidth();
                int h = this.activity.bitmap.getHeight();
                // Both sides are compared against imageWidth, so it acts as a square bound on the
                // output.
                if (w > this.activity.imageWidth || h > this.activity.imageWidth) {
                    int targetWidth = BitmapUtil.computeTargetSize(this.activity.imageWidth, this.activity.imageWidth, w, h);
                    int targetHeight = BitmapUtil.computeTargetSize(this.activity.imageWidth, this.activity.imageWidth, h, w);
                    SimpleImageCropActivity simpleImageCropActivity = this.activity;
                    Bitmap bitmap = this.activity.bitmap;
                    // createScaledBitmap throws for sizes of zero or below, so very thin crops are
                    // kept at least one pixel wide and high.
                    if (targetWidth <= 0) {
                        targetWidth = 1;
                    }
                    if (targetHeight <= 0) {
                        targetHeight = 1;
                    }
                    simpleImageCropActivity.bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The same bitmap is encoded at quality 70 twice: once into memory for the result
                // intent and once over the input file.
                this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                this.activity.imageBytes = byteArrayOutputStream.toByteArray();
                BitmapUtil.saveJpeg(this.activity.bitmap, new File(filePath), 70);
            }
            // Returns true even when no bitmap was produced, so onPostExecute checks the bitmap
            // again before it reports success.
            return Boolean.valueOf(true);
        } catch (FileNotFoundException e1) {
            StatisticsManager.sendEventTag("PHOTO_CROP_IMAGE_FAIL", "err", "filenotfound");
            return Boolean.valueOf(false);
        } catch (IOException e2) {
            StatisticsManager.sendEventTag("PHOTO_CROP_IMAGE_FAIL", "err", "ioexception");
            return Boolean.valueOf(false);
        } catch (OutOfMemoryError e3) {
            Bitmap bitmap2 = this.activity.bitmap;
            bitmap2.recycle();
            // Reload the image limited to half the screen's pixel count
            Point displaySize = ScreenUtil.getScreenSize(this.activity);
            final LoadImageTask loadImageTask = new LoadImageTask(this.activity);
            // On a 1080x1920 screen the limit passed is 1080*1920/2 = 1036800 pixels.
            final String[] loadParams = new String[]{this.activity.inputFilePath, String.valueOf((displaySize.x * displaySize.y) / 2)};
            // AsyncTask.execute must be called on the UI thread, so the worker posts the reload
            // there.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadImageTask.execute(loadParams);
                }
            });
            StatisticsManager.sendEventTag("PHOTO_CROP_IMAGE_FAIL", "err", "oom");
            return Boolean.valueOf(false);
        } catch (Exception e4) {
            StatisticsManager.sendEventTag("PHOTO_CROP_IMAGE_FAIL", "err", "exception");
            e4.printStackTrace();
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected void onPostExecute(Boolean doFinish) {
        super.onPostExecute(doFinish);
        // Success needs both a true result and a non-null bitmap.
        if (doFinish.booleanValue() && this.activity.bitmap != null) {
            Intent intent = new Intent();
            intent.putExtra("RESULT_DATA_IMAGE_DATA", this.activity.imageBytes);
            // The caller reads the JPEG from RESULT_DATA_IMAGE_DATA.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return;
        }
        CommonDialogHelper.showToast(this.activity, "图片保存失败，请重试", false);
        // 8 is View.GONE; hiding the loading view lets the user try again.
        this.activity.loadingView.setVisibility(8);
    }
}
