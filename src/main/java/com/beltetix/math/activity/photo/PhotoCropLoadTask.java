package com.beltetix.math.activity.photo;

import android.os.AsyncTask;

import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;

import java.io.File;

/**
 * Loads the image from params[0], limited to the pixel count given as a decimal string in
 * params[1], and shows it on the crop screen.
 */
class PhotoCropLoadTask extends AsyncTask<String, Void, Void> {
    final PhotoCropActivity activity;

    PhotoCropLoadTask(PhotoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            activity.bitmap = BitmapUtil.decodeWithPixelLimit(new File(params[0]), Long.parseLong(params[1]));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.bitmap == null || activity.bitmap.isRecycled()) {
            CommonDialogHelper.showToast(activity, "图片加载失败，请重试", false);
            activity.finish();
            return;
        }
        activity.showBitmap();
    }
}
