/*
 * Relays continuous-autofocus movement to CameraPreview: a move start marks it focusing (1) and
 * reports the view center as an exposure change, and a move end marks it focused (2), stamps
 * lastFocusTime and reports a successful focus at the center.
 */
package com.beltetix.math.activity.camera.widget;

import android.hardware.Camera;

/**
 * 连续聚拍摄监听器
 */
class AutoFocusMoveListener implements Camera.AutoFocusMoveCallback {

    CameraPreview owner;

    AutoFocusMoveListener(CameraPreview owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        if (start) {
            // 聚焦中
            owner.focusState = 1;
            if (owner.focusListener != null)
                owner.focusListener.onExposureChanged(true, owner.getWidth() / 2, owner.getHeight() / 2);
        } else {
            // 聚焦完成
            owner.focusState = 2;
            // takePicture shoots without refocusing while this stamp is under 2 seconds old.
            owner.lastFocusTime = System.currentTimeMillis();
            if (owner.focusListener != null)
                owner.focusListener.onFocusRequest(owner.getWidth() / 2, owner.getHeight() / 2, true);
        }
    }
}
