package com.beltetix.math.activity.photo.widget;

import android.graphics.RectF;

/**
 * Told the displayed image bounds after a move, and after each zoom step (userInteract is true
 * while a pinch goes on, false once the zoom has settled).
 */
public interface OnMatrixChangeListener {

    void onMatrixChanged(RectF rect);

    void onZoomChanged(boolean userInteract, RectF rect);
}
