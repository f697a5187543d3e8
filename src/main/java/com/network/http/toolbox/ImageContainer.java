package com.network.http.toolbox;

import android.graphics.drawable.Drawable;

/**
 * Handle that ImageLoader.load returns to one caller. It holds the URL, the drawable once one is
 * delivered, and the cache key and listener used to withdraw from a pending request. Containers
 * served from the memory cache have a null key and listener, so cancelRequest returns at once for
 * them.
 */
public class ImageContainer {
    private final String cacheKey;
    /**
     * Null until ImageLoader.dispatchResult assigns the delivered drawable, or set at construction
     * on a memory-cache hit.
     */
    Drawable drawable;
    final ImageListener listener;
    final ImageLoader loader;
    private final String requestUrl;

    public ImageContainer(ImageLoader loader, Drawable drawable, String requestUrl, String cacheKey, ImageListener listener) {
        this.loader = loader;
        this.drawable = drawable;
        this.requestUrl = requestUrl;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    public void cancelRequest() {
        if (this.listener == null) {
            return;
        }
        // Dropping the last container from an in-flight request cancels it inside removeContainer;
        // the true result also removes its map entry.
        PendingRequest request2 = this.loader.inFlightRequests.get(this.cacheKey);
        if (request2 != null) {
            if (request2.removeContainer(this)) {
                this.loader.inFlightRequests.remove(this.cacheKey);
                return;
            }
            return;
        }
        PendingRequest request3 = this.loader.retainedRequests.get(this.cacheKey);
        if (request3 != null) {
            request3.removeContainer(this);
            // removeContainer already cancels the request when the list empties; this check only
            // drops the map entry.
            if (request3.containers.size() == 0) {
                this.loader.retainedRequests.remove(this.cacheKey);
            }
        }
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public String getRequestUrl() {
        return this.requestUrl;
    }
}
