package com.network.http.toolbox;

import android.graphics.drawable.Drawable;

import com.android.volley.NetworkResponse;

/**
 * Turns a network response into a Drawable; its cache key prefixes ImageLoader keys, so different
 * decoders never share entries.
 */
public interface ImageDecoder {
    Drawable decode(NetworkResponse networkResponse);

    String getCacheKey();
}
