/*
 * Lazily builds one shared ImageLoader on Net's request queue, backed by an LRU memory cache
 * counted in kilobytes. The cache weighs GIF drawables by their reported size and bitmap drawables
 * by their byte count. It also raises and lowers the cache reference of recycling drawables as
 * they enter and leave the cache.
 */
package com.baidu.homework.common.net;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.baidu.homework.common.net.core.media.GifMovieDrawable;
import com.baidu.homework.common.net.core.media.RecyclingBitmapDrawable;
import com.network.http.toolbox.ImageCache;
import com.network.http.toolbox.ImageLoader;

/**
 * The app's one image loader, over Net's request queue, with a memory cache of an eighth of the
 * heap.
 */
public class ImageLoaderProvider {
    private static ImageLoader imageLoader;

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Budget example: a 256 MB heap gives 262144 KB / 8 = 32768 KB.
            imageLoader = new ImageLoader(Net.getRequestQueue(), new MemoryCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)));
        }
        return imageLoader;
    }

    /**
     * Sized in KB. A RecyclingBitmapDrawable holds a cache reference while it is cached, so its
     * bitmap is only recycled once it is neither cached nor shown.
     */
    static class MemoryCache implements ImageCache {
        private final LruCache<String, Drawable> cache;

        MemoryCache(int maxKb) {
            cache = new LruCache<String, Drawable>(maxKb) {
                @Override
                protected int sizeOf(String key, Drawable value) {
                    if (value instanceof GifMovieDrawable) {
                        return Math.max(1, ((GifMovieDrawable) value).getSizeKb());
                    }
                    Bitmap bitmap = value instanceof BitmapDrawable ? ((BitmapDrawable) value).getBitmap() : null;
                    // Non-bitmap drawables and very small bitmaps count as at least 1 KB, so every
                    // entry has a positive size.
                    return bitmap == null ? 1 : Math.max(1, bitmap.getByteCount() / 1024);
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Drawable oldValue, Drawable newValue) {
                    // LruCache calls this on eviction, on removal and on replacement, so each
                    // reference taken in put is released once.
                    if (oldValue instanceof RecyclingBitmapDrawable) {
                        ((RecyclingBitmapDrawable) oldValue).changeCacheRef(false);
                    }
                }
            };
        }

        @Override
        public Drawable get(String key) {
            return cache.get(key);
        }

        @Override
        public void put(String key, Drawable drawable) {
            if (drawable instanceof RecyclingBitmapDrawable) {
                ((RecyclingBitmapDrawable) drawable).changeCacheRef(true);
            }
            cache.put(key, drawable);
        }
    }
}
