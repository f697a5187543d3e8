/*
 * Called from TouchImageView's onDraw after each drawing of the image.
 */
package com.beltetix.math.activity.photo.widget;

import android.widget.ImageView;

public interface OnImageDrawListener {

    void onImageDraw(ImageView view);
}
