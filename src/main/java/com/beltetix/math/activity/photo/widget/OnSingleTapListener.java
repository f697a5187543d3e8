/*
 * Given a confirmed single tap, one not followed by a second tap.
 */
package com.beltetix.math.activity.photo.widget;

import android.view.MotionEvent;

public interface OnSingleTapListener {

    void onSingleTap(MotionEvent event);
}
