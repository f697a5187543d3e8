/*
 * Decodes a local image file on a background thread, limits its pixel count to the screen area
 * (1.5 times that above API 14), and passes the bitmap and boxes to PhotoHelper.cutOutRegions,
 * keeping that result when it is not null. On the main thread the bitmap is fitted into the given
 * TouchImageView. The callback then receives {status, sampleSize, iconSize}, where status is 0
 * when the image was shown and -1 otherwise. bitmap and imageView are fields because decodeBitmap
 * sets them on the worker thread and deliverResult reads them afterwards.
 */
package com.beltetix.math.activity.search.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.beltetix.math.utils.photo.PhotoHelper;

import java.io.File;
import java.util.List;

public class BitmapDecodeTask extends AsyncTask<Object, Void, int[]> {

    Callback<int[]> callback;
    Bitmap bitmap;
    TouchImageView imageView;

    @Override
    protected int[] doInBackground(Object... params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(int[] result) {
        deliverResult(result);
    }

    public BitmapDecodeTask(Callback<int[]> callback) {
        this.callback = callback;
    }

    protected int[] decodeBitmap(Object... params) {
        // Params must come in this order: file path, view, width, area index, box list; a wrong
        // type throws ClassCastException here, outside the try.
        String filePath = (String) params[0];
        imageView = (TouchImageView) params[1];
        int width = (Integer) params[2];
        int areaIndex = (Integer) params[3];
        List<AnnotatedBox> items = (List<AnnotatedBox>) params[4];
        // tag holds {sampleSize, iconSize}; {1, 0} is what the callback receives when decoding
        // fails or there are no boxes.
        int[] tag = {1, 0};
        try {
            // E.g. a 1080x1920 screen gives 2,073,600 pixels, so above API 14 the limit is
            // 3,110,400.
            int defaultMaxPixel = DisplayUtils.getScreenWidth() * DisplayUtils.getScreenHeight();
            if (Build.VERSION.SDK_INT > 14) {
                bitmap = BitmapUtil.decodeWithPixelLimit(new File(filePath), (long) (1.5 * defaultMaxPixel));
            } else {
                bitmap = BitmapUtil.decodeWithPixelLimit(new File(filePath), defaultMaxPixel);
            }
            // With no boxes, the decoded bitmap is still delivered unchanged, with tag {1, 0}.
            if (bitmap == null || items == null || items.isEmpty()) {
                return tag;
            }
            tag[0] = PhotoHelper.computeSampleSize(areaIndex, bitmap.getWidth());
            // The icon size is the mean box height, in original pixels.
            for (AnnotatedBox item : items) {
                // Each box height is divided by the count before it is added, so truncation
                // happens per box: heights 10 and 11 over 2 boxes give 5 + 5 = 10, not 10.5.
                tag[1] += (int) (item.box.bottom - item.box.top) / items.size();
            }
            Bitmap alpha = PhotoHelper.cutOutRegions(bitmap, width, tag[0], 0x33000000, items, tag[1]);
            if (alpha != null) {
                bitmap = alpha;
            }
            return tag;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tag;
    }

    protected void deliverResult(int[] tag) {
        // A missing or recycled bitmap reports -1 and leaves imageView untouched.
        if (bitmap == null || bitmap.isRecycled()) {
            if (callback != null) {
                callback.callback(new int[]{-1, tag[0], tag[1]});
            }
        } else {
            try {
                imageView.fitBitmap(bitmap);
                if (callback != null) {
                    callback.callback(new int[]{0, tag[0], tag[1]});
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.callback(new int[]{-1, tag[0], tag[1]});
                }
            }
        }
    }
}
