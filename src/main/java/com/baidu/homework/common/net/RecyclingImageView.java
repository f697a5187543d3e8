/*
 * An ImageView that fetches images by URL through the ImageLoader from ImageLoaderProvider. While
 * loading or after a failure it shows placeholder resources, and it can apply a separate scale
 * type for the empty, error and loaded states. Every public load method funnels into
 * loadUrlWithPriority, which stores the request state and calls loadImage. loadImage is retried
 * from onAttachedToWindow and onLayout, because it does nothing until layout params exist and a
 * size is known. The manual setters set drawableSet, which blocks URL loading until the next load
 * call. Displayed RecyclingBitmapDrawable instances are reference-counted through
 * updateRecycleState.
 */
package com.baidu.homework.common.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.network.http.toolbox.BitmapTransformer;
import com.network.http.toolbox.ImageContainer;
import com.network.http.toolbox.ImageListener;
import com.network.http.toolbox.ImageLoader;
import com.network.http.toolbox.ScaledImageDecoder;
import com.baidu.homework.common.net.core.media.GifMovieDrawable;
import com.baidu.homework.common.net.core.media.RecyclingBitmapDrawable;
import com.dradenor.lib.StyleableResources;

/**
 * 1、GIF图片使用软件层绘制
 * 2、只要地址不同，就重新加载新资源
 */

public class RecyclingImageView extends ImageView {
    /**
     * Fetched again from ImageLoaderProvider on every loadUrlWithPriority call; it stays null
     * until the first such call.
     */
    private ImageLoader imageLoader;
    /**
     * Handle for the current request, whose URL loadImage compares against url so it does not
     * restart an identical load; it is nulled by cancelRequest.
     */
    private ImageContainer imageContainer;

    /**
     * Scale types applied just before loaded, empty or error content is shown; null leaves the
     * current scale type untouched.
     */
    private ScaleType loadedScaleType;
    private ScaleType emptyScaleType;
    private ScaleType errorScaleType;

    private ImageCallback listener;
    private String url;

    /**
     * Placeholder resource ids, where 0 means no placeholder is shown for that state.
     */
    int emptyResId;
    int errorResId;
    private BitmapTransformer imageCache;
    /**
     * True after any manual setter; while true, loadImage returns at once, and only
     * loadUrlWithPriority clears it.
     */
    private boolean drawableSet = false;
    private boolean callbackCalled;// 防止监听重复回调
    private boolean resizeBitmap = true;//是否对控件的宽高进行图片resize
    /**
     * Passed to the decoder's setPriority; the convenience load methods supply -1.
     */
    private int priority = -1;

    public RecyclingImageView(Context context) {
        super(context);
        readAttributes(null, context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, context);
    }

    public void setScaleTypes(ImageView.ScaleType empty, ImageView.ScaleType error, ImageView.ScaleType loaded) {
        this.emptyScaleType = empty;
        this.errorScaleType = error;
        this.loadedScaleType = loaded;
    }

    /**
     * Reads only resize_bitmap, which defaults to true when the attribute is absent or attrs is
     * null; the TypedArray is recycled straight after the read.
     */
    private void readAttributes(AttributeSet attrs, Context context) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableResources.RecyclingImageView);
            if (array != null) {
                resizeBitmap = array.getBoolean(StyleableResources.RecyclingImageView_resize_bitmap, resizeBitmap);
                array.recycle();
            }
        }
    }

    public void loadUrlWithListener(String url, int emptyResId, int errorResId, BitmapTransformer cache) {
        loadUrlWithCallback(url, emptyResId, errorResId, cache, null);
    }

    public void loadUrl(String url, int emptyResId, int errorResId) {
        loadUrlWithListener(url, emptyResId, errorResId, null);
    }

    public void loadUrlWithCallback(String url, int emptyResId, int errorResId, BitmapTransformer cache, ImageCallback callback) {
        loadUrlWithPriority(url, emptyResId, errorResId, cache, callback, -1);
    }

    /**
     * Resets all per-load state, including callbackCalled and drawableSet, before loading. If
     * imageContainer already holds this same URL, loadImage returns early and issues no new
     * request.
     */
    public void loadUrlWithPriority(String url, int emptyResId, int errorResId, BitmapTransformer cache, ImageCallback callback, int priority) {
        this.imageLoader = ImageLoaderProvider.getImageLoader();
        callbackCalled = false;
        this.url = url;
        this.emptyResId = emptyResId;
        this.errorResId = errorResId;
        this.imageCache = cache;
        this.listener = callback;
        this.drawableSet = false;
        this.priority = priority;
        this.loadImage(false);
    }

    /**
     * isForce is true only when called from onLayout; results delivered during that call are then
     * applied through post, after the current layout pass returns, instead of directly.
     */
    private void loadImage(final boolean isForce) {
        if (drawableSet || this.getLayoutParams() == null) {
            return;
        }
        // Content size inside the padding. For example, width 200 with 10 padding on each side
        // gives 180; before the first layout both values are 0 or negative.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // 如果已经初始化完布局大小，则会走此流程
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // True only when both dimensions are WRAP_CONTENT or MATCH_PARENT. For example, height
        // MATCH_PARENT with a fixed width of 100 gives false, so loading waits until a measured
        // size exists.
        boolean wrapContent = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT;
        if (wrapContent) {
            wrapContent = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (width > 0 || height > 0 || wrapContent) {
            // 自适应bitmap
            ScaledImageDecoder resultRequest;
            // The content size becomes the decode target only when resizing is on and neither
            // dimension is WRAP_CONTENT. For example, both MATCH_PARENT with resize on uses
            // 180x120, while a WRAP_CONTENT width passes 0,0.
            if (resizeBitmap && getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                resultRequest = new ScaledImageDecoder(width, height, Bitmap.Config.RGB_565, imageCache);
            } else {
                resultRequest = new ScaledImageDecoder(0, 0, Bitmap.Config.RGB_565, imageCache);
            }
            resultRequest.setPriority(priority);

            // 添加请求逻辑
            if (TextUtils.isEmpty(url)) {
                cancelRequest();
                if (errorScaleType != null) {
                    setScaleType(errorScaleType);
                }

                if (errorResId != 0) {
                    setResourceInternal(errorResId);
                }
            } else {
                // The same URL means a request is already in flight or done, so repeated layouts
                // return here. A different URL cancels the old request and clears its image, so a
                // stale picture is not shown while the new one loads; width and height are also
                // handed to load.
                if (imageContainer != null && imageContainer.getRequestUrl() != null) {
                    if (imageContainer.getRequestUrl().equals(url)) {
                        return;
                    } else {
                        // if there is a pre-existing request, cancel it if it's fetching a different URL.
                        imageContainer.cancelRequest();
                        setDrawableInternal(null);
                    }
                }

                // The pre-existing content of this view didn't match the current URL. Load the new image from the network.
                imageContainer = imageLoader.load(url,
                        resultRequest, new ImageListener() {

                            // A failure shows the error placeholder, if one is set, and reports
                            // false to the listener.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (errorScaleType != null) {
                                    setScaleType(errorScaleType);
                                }

                                if (errorResId != 0) {
                                    setResourceInternal(errorResId);
                                }
                                notifyListener(false, null);
                            }

                            // Immediate responses go to showImageOrFallback, where a null drawable
                            // shows the empty placeholder. Later deliveries go to
                            // showImageOrEmpty, where a null drawable shows the error placeholder.
                            @Override
                            public void onResponse(
                                    ImageContainer response, boolean isImmediate) {
                                Drawable drawable = response.getDrawable();
                                if (isImmediate) {
                                    showImageOrFallback(drawable, isForce);
                                } else {
                                    showImageOrEmpty(drawable, isForce);
                                }
                            }
                        }, width, height);
            }
        }
    }

    /**
     * Only the first call after a load reaches the listener, and later ones are dropped until
     * loadUrlWithPriority resets callbackCalled. With a null listener the flag stays false.
     */
    void notifyListener(boolean isSet, Drawable drawable) {
        if (listener != null && !callbackCalled) {
            callbackCalled = true;
            if (isSet) {
                listener.onImageSet(drawable, this);
            } else {
                listener.onImageClear(this);
            }
        }
    }

    /**
     * Cancels the request and clears URL-loaded content, which releases its display reference.
     * Because cancelRequest nulls imageContainer, the loadImage in onAttachedToWindow starts a
     * fresh request for the same url.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelRequest();
        if (!drawableSet) {
            //手动设置的图片不清空
            setDrawableInternal(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.loadImage(false);
    }

    /**
     * Nulling the container matters: otherwise the same-URL check in loadImage would return early
     * and the image would never reload.
     */
    private void cancelRequest() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it.
            imageContainer.cancelRequest();
            // also clear out the container so we can reload the image if
            // necessary.
            imageContainer = null;
        }
    }

    /**
     * 内部设置图片用方法，不改变drawableSet标记
     */
    void setDrawableInternal(Drawable drawable) {
        // Leaves drawableSet untouched, so later URL loads still proceed. GifMovieDrawable content
        // gets a software layer and anything else gets none, on API 11 and above. An
        // OutOfMemoryError is printed, and the reference counts are still updated. The new
        // drawable is counted before the old one is released, and when both are the same instance
        // nothing changes, so a count is never doubled.
        Drawable old = getDrawable();
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                this.setLayerType(drawable instanceof GifMovieDrawable ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_NONE, null);// GIF使用软件层绘制
            }

            super.setImageDrawable(drawable);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (drawable != old) {
            updateRecycleState(drawable, true);
            updateRecycleState(old, false);
        }
    }

    /**
     * 内部设置资源图片用方法，不改变drawableSet标记
     */
    void setResourceInternal(int resId) {
        // Only the previous drawable is released; the drawable created from resId is not marked as
        // displayed.
        Drawable old = getDrawable();
        try {
            super.setImageResource(resId);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        updateRecycleState(old, false);
    }

    /**
     * 手动指定图片。清空之前的请求，设置drawableSet
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setImageDrawable(Drawable drawable) {
        // Unlike setImageResource and setImageURI, this also clears url. All three cancel the
        // pending request, so a late network result cannot replace the manual image.
        url = null;
        drawableSet = true;
        cancelRequest();
        Drawable old = getDrawable();
        try {
            super.setImageDrawable(drawable);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (drawable != old) {
            updateRecycleState(drawable, true);
            updateRecycleState(old, false);
        }
    }

    @Override
    public void setImageResource(int resId) {
        drawableSet = true;
        cancelRequest();
        Drawable old = getDrawable();
        try {
            super.setImageResource(resId);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        updateRecycleState(old, false);
    }

    @Override
    public void setImageURI(Uri uri) {
        drawableSet = true;
        cancelRequest();
        Drawable old = getDrawable();
        try {
            super.setImageURI(uri);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        updateRecycleState(old, false);
    }

    /**
     * 变更图片指向的引用计数
     */
    private static void updateRecycleState(Drawable drawable, boolean isDisplay) {
        if ((drawable instanceof RecyclingBitmapDrawable)) {
            ((RecyclingBitmapDrawable) drawable).changeDisplayRef(isDisplay);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layer = ((LayerDrawable) drawable);
            for (int i = 0, z = layer.getNumberOfLayers(); i < z; i++) {
                updateRecycleState(layer.getDrawable(i), isDisplay);
            }
        }
    }

    /**
     * Runs on every layout; the early returns in loadImage keep repeat calls cheap once
     * drawableSet is true or the same URL is already requested.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.loadImage(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Serves as a helper method to set the result into the view if it is
     * available; otherwise sets the error image.
     */
    void showImageOrEmpty(Drawable drawable, boolean isForce) {
        // A non-null drawable applies loadedScaleType, shows the drawable and reports true. A null
        // drawable shows the error placeholder and reports false when errorResId is non-zero, and
        // otherwise only reports false. The isForce branches do the same work inside post.
        if (drawable != null) {
            // 加载成功
            if (!isForce) {
                if (loadedScaleType != null) {
                    setScaleType(loadedScaleType);
                }
                setDrawableInternal(drawable);
                notifyListener(true, drawable);
            } else {
                final Drawable realDrawable = drawable;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadedScaleType != null) {
                            setScaleType(loadedScaleType);
                        }
                        setDrawableInternal(realDrawable);
                        notifyListener(true, realDrawable);
                    }
                });
            }
        } else if (errorResId != 0) {
            // 加载异常
            if (!isForce) {
                if (errorScaleType != null) {
                    setScaleType(errorScaleType);
                }

                setResourceInternal(errorResId);
                notifyListener(false, null);
            } else {
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (errorScaleType != null) {
                            setScaleType(errorScaleType);
                        }

                        setResourceInternal(errorResId);
                        notifyListener(false, null);
                    }
                });
            }
        } else {
            // 加载异常
            notifyListener(false, null);
        }
    }

    /**
     * 立即返回的加载结果处理
     */
    void showImageOrFallback(Drawable drawable, boolean isForce) {
        // A null drawable shows the empty placeholder without notifying the listener, so
        // callbackCalled stays false and the later delivery can still report. Unlike the direct
        // path, the posted path applies emptyScaleType even when emptyResId is 0.
        if (drawable != null) {
            // 加载成功
            if (!isForce) {
                if (loadedScaleType != null) {
                    setScaleType(loadedScaleType);
                }
                setDrawableInternal(drawable);
                notifyListener(true, drawable);
            } else {
                final Drawable realDrawable = drawable;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadedScaleType != null) {
                            setScaleType(loadedScaleType);
                        }
                        setDrawableInternal(realDrawable);
                        notifyListener(true, realDrawable);
                    }
                });
            }
        } else {
            // 无图片时显示空白占位图
            if (!isForce) {
                if (emptyResId != 0) {
                    if (emptyScaleType != null) {
                        setScaleType(emptyScaleType);
                    }

                    setResourceInternal(emptyResId);
                }
            } else {
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (emptyScaleType != null) {
                            setScaleType(emptyScaleType);
                        }

                        if (emptyResId != 0) {
                            setResourceInternal(emptyResId);
                        }
                    }
                });
            }
        }
    }
}
