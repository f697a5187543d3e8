/*
 * Decodes an image file off the UI thread into the activity's shared bitmap field, capped at a
 * pixel count, then on the UI thread either displays it or reports a load error. The result
 * travels through the activity's bitmap field rather than the task's return value, so the activity
 * must not replace that field while the task runs.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.os.AsyncTask;

import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;

import java.io.File;

class LoadImageTask extends AsyncTask<String, Void, Void> {
    final SimpleImageCropActivity activity;

    LoadImageTask(SimpleImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        // params[0] is the file path and params[1] the pixel cap as decimal text, the form
        // SaveCropTask builds when it reloads.
        String path = params[0];
        int maxPixels = Integer.valueOf(params[1]).intValue();
        try {
            this.activity.bitmap = BitmapUtil.decodeWithPixelLimit(new File(path), maxPixels);
        } catch (OutOfMemoryError e) {
            CommonDialogHelper.showToast(this.activity, "图片加载失败，请重试", false);
        } catch (Exception e2) {
            CommonDialogHelper.showToast(this.activity, "图片加载失败，请重试", false);
            e2.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A null or a recycled bitmap both count as nothing to show.
        if (this.activity.bitmap == null || this.activity.bitmap.isRecycled()) {
            this.activity.showLoadError();
            return;
        }
        // Failures while showing the image are printed and shown as a load error.
        try {
            this.activity.showCroppedImage();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            this.activity.showLoadError();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.showLoadError();
        }
    }
}
