/*
 * Decoding makes two passes over the same bytes. The first reads only the bounds and the target
 * size is computed from them; the second decodes with subsampling and rescales exactly if the
 * result is still too large. getCacheKey folds in every setting that changes the output, while
 * priority is read only by DrawableRequest.
 */
package com.network.http.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.android.volley.NetworkResponse;
import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.net.core.media.GifMovieDrawable;
import com.baidu.homework.common.net.core.media.RecyclingBitmapDrawable;
import com.baidu.homework.common.storage.BitmapUtil;

/**
 * Decodes a GIF into a GifMovieDrawable and anything else into a RecyclingBitmapDrawable that fits
 * inside maxWidth x maxHeight, keeping its aspect ratio and never enlarged; a 0 limit leaves that
 * side free. The transformer, if any, is applied to the bitmap.
 */
public class ScaledImageDecoder implements ImageDecoder {
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;
    private final BitmapTransformer transformer;
    int priority = -1;

    public ScaledImageDecoder(int maxWidth, int maxHeight, Bitmap.Config config, BitmapTransformer transformer) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
        this.transformer = transformer;
    }

    /**
     * -1 keeps the priority of the request's config; 0 to 3 are Volley's LOW to IMMEDIATE.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public Drawable decode(NetworkResponse response) {
        byte[] data = response.data;
        // Only the first three bytes are tested, and GIF data skips both the size limits and the
        // transformer.
        if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return new GifMovieDrawable(data);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // No pixels are allocated in this pass. outWidth and outHeight are set to -1 when the
        // bytes cannot be read, so the min below goes negative and the size check returns null.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // The min with the source size keeps the target from exceeding the source. The height uses
        // the same helper with width and height swapped.
        int width = Math.min(srcWidth, BitmapUtil.computeTargetSize(maxWidth, maxHeight, srcWidth, srcHeight));
        int height = Math.min(srcHeight, BitmapUtil.computeTargetSize(maxHeight, maxWidth, srcHeight, srcWidth));
        if (width <= 0 || height <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        // Subsampling saves memory during decode but shrinks only by whole factors, so the bitmap
        // can still be larger than the target.
        options.inSampleSize = BitmapUtil.computeSampleSize(srcWidth, srcHeight, width, height);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            // The sizes differ, so createScaledBitmap returns a new bitmap and the subsampled one
            // can be recycled.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        if (transformer != null) {
            bitmap = transformer.transform(bitmap);
        }
        return new RecyclingBitmapDrawable(AppContext.getContext().getResources(), bitmap);
    }

    @Override
    public String getCacheKey() {
        // For example, maxWidth 50, maxHeight 50, ARGB_8888 and no transformer give
        // "#W50#H50ARGB_8888".
        return "#W" + maxWidth + "#H" + maxHeight + config + (transformer != null ? transformer.getCacheKey() : "");
    }
}
