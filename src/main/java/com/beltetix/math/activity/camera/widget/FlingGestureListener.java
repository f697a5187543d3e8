/*
 * Passes mostly horizontal flings from the preview's GestureDetector to
 * CameraPreview.flingListener as onZoom with the horizontal velocity.
 */
package com.beltetix.math.activity.camera.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    CameraPreview owner;

    FlingGestureListener(CameraPreview owner) {
        this.owner = owner;
    }

    /**
     * 水平方向fling事件
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling counts as horizontal when abs(vx) > abs(vy) and is consumed even with no
        // listener; any other fling returns false.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (owner.flingListener != null)
                owner.flingListener.onZoom(velocityX);
            return true;
        }
        return false;
    }
}
