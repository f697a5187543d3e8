package com.beltetix.math.activity.photo.widget;

import android.graphics.RectF;

/**
 * Told where the image now lies, so the crop frame can follow it.
 */
public interface OnCropChangeListener {

    void onCropZoomChanged(boolean zoomStarted, RectF newBounds);

    void onCropChanged(RectF newBounds);
}
