/*
 * Runs CameraPreview's delayed and cross-thread steps on the handler's looper, switching on
 * CameraPreview's message codes as literals. It ends a capture after a save (0), treats a
 * still-running focus as failed (1), returns a failed focus to idle (2), asks for a retake (3),
 * registers the shake detector once preview settles (4), starts preview when the surface is ready
 * (5), and releases the camera and reports an error text (6).
 */
package com.beltetix.math.activity.camera.widget;

import android.os.Handler;
import android.os.Message;

class PreviewHandler extends Handler {

    CameraPreview owner;

    PreviewHandler(CameraPreview owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (owner.camera != null)
                    owner.camera.stopPreview();
                if (owner.captureListener != null) {
                    owner.captureListener.onCancelCapture();
                }
                // Clearing takingPicture here allows the next capture.
                owner.takingPicture = false;
                break;
            case 1:
                CameraPreview.logger.debug("focus end by hanlder");
                // 仍在聚焦中则按聚焦失败处理
                if (owner.focusState == 1) {
                    // Going through onAutoFocus cancels any waiting shot and schedules the reset
                    // to idle.
                    owner.onAutoFocus(false, owner.camera);
                }
                break;
            case 2:
                // 聚焦失败状态重置为空闲
                if (owner.focusState == 3) {
                    owner.focusState = 0;
                }
                break;
            // 3: the picture could not be saved, so another shot is allowed and the listener is
            // asked to retake.
            case 3:
                if (owner.captureListener != null) {
                    owner.captureListener.onRetake();
                }
                owner.takingPicture = false;
                break;
            case 4:
                if (owner.cameraController != null
                        && owner.cameraController.isAvailable()) {
                    owner.cameraController.register();
                }
                break;
            case 5: {
                if (owner.surfaceReady) owner.startPreviewIfReady();
            }
            break;
            case 6: {
                owner.releaseCamera();
                if (owner.stateListener != null) owner.stateListener.onError((String) msg.obj);
            }
            break;
            default:
                break;
        }
    }
}
