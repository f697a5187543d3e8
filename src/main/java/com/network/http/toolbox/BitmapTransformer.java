package com.network.http.toolbox;

import android.graphics.Bitmap;

/**
 * Display options of a loaded image: turns the decoded bitmap into the one that is shown.
 * Transformers that give different bitmaps need different cache keys.
 */
public abstract class BitmapTransformer {
    public abstract Bitmap transform(Bitmap source);

    public String getCacheKey() {
        return getClass().getName();
    }
}
