/*
 * Told when cropping starts, when the frame moves, and on reset.
 */
package com.beltetix.math.activity.photo.widget;

import android.graphics.RectF;

public interface OnCropListener {

    void onCropStart();

    void onCropRectChanged(RectF rect);

    void onCropReset();
}
