package com.network.http.toolbox;

import android.graphics.drawable.Drawable;

/**
 * In-memory store of drawables, keyed by the strings built by ImageLoader.buildCacheKey.
 */
public interface ImageCache {
    Drawable get(String str);

    void put(String str, Drawable drawable);
}
