package com.baidu.homework.common.net.core.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.homework.common.log.Logger;

/**
 * Recycles its bitmap once it is neither cached nor displayed, tracked by two counters that
 * callers must keep balanced.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private static Logger log = Logger.getLogger("RecyclingBitmapDrawable");

    /**
     * 缓存引用计数.
     */
    private int cacheRefCount = 0;

    /**
     * 显示引用计数.
     */
    private int displayRefCount = 0;

    /**
     * Set on the first display and never cleared, so a bitmap that was only ever cached is never
     * recycled here.
     */
    private boolean displayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Notify the drawable that the displayed state has changed. Internally a count is kept so that the drawable knows when it is no
     * longer being displayed.
     *
     * @param isDisplayed - Whether the drawable is being displayed or not
     */
    public void changeDisplayRef(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                displayed = true;
            } else {
                displayRefCount--;
            }
        }
        log.debug("DisplayRef Change : #%d displayRefCnt=%d #%d", getBitmap().hashCode(), displayRefCount, hashCode());
        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Notify the drawable that the cache state has changed. Keep a count of the number of times the drawable is being cached. The
     * recycle() method won't be called unless the count is 0.
     *
     * @param increase - True to increase count, false to decrease count
     */
    public void changeCacheRef(boolean increase) {
        synchronized (this) {
            if (increase) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
            log.debug("CacheRef Change : #%d cacheRefCnt=%d", getBitmap().hashCode(), cacheRefCount);
        }
        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Check the state of the drawable, if it is no longer being cached or displayed on the screen then recycle() will be called.
     */
    private synchronized void recycleIfUnused() {
        // Counts at or below zero both qualify, so an extra decrement still allows recycling; the
        // recycled check prevents recycling twice.
        if (cacheRefCount <= 0 && displayRefCount <= 0 && displayed && hasValidBitmap()) {
            log.debug("Recycling #%d", getBitmap().hashCode());
            // After this the bitmap must not be drawn again, including by any view still holding
            // this drawable.
            getBitmap().recycle();
        } else {
            log.debug("Can't recycle #%d refCnt=%d displayCnt=%d", getBitmap().hashCode(), cacheRefCount, displayRefCount);
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
