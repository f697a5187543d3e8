/*
 * Loads drawables on the main thread. A load is served from ImageCache when possible; otherwise
 * there is one DrawableRequest per cache key, and later callers for the same key join the
 * PendingRequest in inFlightRequests. deliverDrawable and deliverError remove that entry and
 * notify every waiting container through dispatchResult, and successes are also put into the
 * cache. Animated GifMovieDrawable instances are copied so that each consumer gets its own
 * instance where copying succeeds.
 */
package com.network.http.toolbox;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.net.core.media.GifMovieDrawable;
import com.baidu.homework.common.storage.NetworkUtils;

import java.util.HashMap;

public class ImageLoader {
    private static Logger log = Logger.getLogger("DrawableLoader");
    private ImageDecoder decoder;
    private final Handler mainHandler;
    private final ImageCache imageCache;
    /**
     * Maps a cache key to the request serving it; an entry is removed on delivery or when its last
     * container cancels.
     */
    final HashMap<String, PendingRequest> inFlightRequests = new HashMap<>();
    final HashMap<String, PendingRequest> retainedRequests = new HashMap<>();
    private final RequestQueue requestQueue;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.requestQueue = queue;
        this.imageCache = imageCache;
    }

    public ImageContainer load(String requestUrl, ImageDecoder decoder, ImageListener listener, int maxWidth, int maxHeight) {
        checkMainThread();
        // Shared field overwritten by every load; the request built below reads this field, not
        // the parameter.
        this.decoder = decoder;
        // Example: url "u", maxWidth 100, maxHeight 50, decoder null gives "#W100#H50u".
        final String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight, decoder);
        Drawable cachedDrawable = this.imageCache.get(cacheKey);
        if (cachedDrawable != null) {
            // A non-animated drawable is handed out as is; the listener is called synchronously
            // with isImmediate true.
            if (!(cachedDrawable instanceof GifMovieDrawable)) {
                ImageContainer container = new ImageContainer(this, cachedDrawable, requestUrl, null, null);
                log.debug("Load from MemCache : url=%s", new Object[]{requestUrl});
                listener.onResponse(container, true);
                return container;
            }
            // Animated drawables are copied; if that fails the image is requested again
            try {
                GifMovieDrawable copy = ((GifMovieDrawable) cachedDrawable).copy();
                ImageContainer container = new ImageContainer(this, copy, requestUrl, null, null);
                log.debug("Load from MemCache : url=%s", new Object[]{requestUrl});
                listener.onResponse(container, true);
                return container;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // On a cache miss, or when copying a cached GIF failed, the listener first gets this
        // container with a null drawable.
        ImageContainer container2 = new ImageContainer(this, null, requestUrl, cacheKey, listener);
        listener.onResponse(container2, true);
        PendingRequest pendingRequest = this.inFlightRequests.get(cacheKey);
        // A request for the same key is already running, so this container joins it and no new
        // request is sent.
        if (pendingRequest != null) {
            log.debug("Batch Request : url=%s", new Object[]{requestUrl});
            pendingRequest.addContainer(container2);
        } else {
            DrawableRequest newRequest = new DrawableRequest(requestUrl, this.decoder, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    deliverDrawable(cacheKey, (Drawable) response);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    deliverError(cacheKey, error);
                }
            });
            newRequest.setConfig(RequestConfig.forType(RequestType.IMAGE));
            // When offline the error goes straight to the listener and nothing is recorded in
            // inFlightRequests.
            if (NetworkUtils.isNetworkConnected()) {
                this.requestQueue.add(newRequest);
                this.inFlightRequests.put(cacheKey, new PendingRequest(this, newRequest, container2));
            } else {
                listener.onErrorResponse(new NoConnectionError());
            }
        }
        return container2;
    }

    void deliverDrawable(String cacheKey, Drawable response) {
        // Caches the result even when no containers remain waiting.
        this.imageCache.put(cacheKey, response);
        PendingRequest request = this.inFlightRequests.remove(cacheKey);
        log.debug("Load From NoneMem cacheKey=%s", new Object[]{cacheKey});
        if (request != null) {
            request.drawable = response;
            dispatchResult(cacheKey, request, null);
        }
    }

    void deliverError(String cacheKey, VolleyError error) {
        PendingRequest request = this.inFlightRequests.remove(cacheKey);
        if (request != null) {
            dispatchResult(cacheKey, request, error);
        }
    }

    /**
     * A null error means success: each container's listener gets onResponse, otherwise
     * onErrorResponse.
     */
    private void dispatchResult(String cacheKey, PendingRequest request, VolleyError error) {
        int index = 0;
        for (ImageContainer container : request.containers) {
            if (error == null) {
                // Every container after the first gets its own copy of an animated drawable
                try {
                    // Example: three containers waiting on a GIF; the first gets the original, the
                    // second and third get copies.
                    container.drawable = (index <= 0 || request.drawable == null || !(request.drawable instanceof GifMovieDrawable)) ? request.drawable : ((GifMovieDrawable) request.drawable).copy();
                    index++;
                } catch (Throwable e) {
                    e.printStackTrace();
                    // If copying fails, this container shares the same drawable instance.
                    container.drawable = request.drawable;
                }
                container.listener.onResponse(container, false);
            } else {
                container.listener.onErrorResponse(error);
            }
        }
    }

    /**
     * Throws unless called on the main looper; the HashMaps are unsynchronized and load changes
     * them.
     */
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("DrawableLoader must be invoked from the main thread.");
        }
    }

    public static String buildCacheKey(String url, int maxWidth, int maxHeight, ImageDecoder decoder) {
        // The URL length is only an initial capacity; the builder grows for the prefix.
        StringBuilder sb = new StringBuilder(url.length());
        if (decoder != null) {
            sb.append(decoder.getCacheKey());
        }
        sb.append("#W").append(maxWidth).append("#H").append(maxHeight).append(url);
        return sb.toString();
    }
}
