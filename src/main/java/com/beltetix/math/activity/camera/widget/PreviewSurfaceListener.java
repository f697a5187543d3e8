/*
 * Ties the TextureView's surface lifecycle to CameraPreview. An available surface is stored and
 * marks the view ready, starting preview if a camera is open; a destroyed surface clears the flags
 * and releases the camera. Each frame update calls startPreviewIfReady again, which does nothing
 * once preview has started.
 */
package com.beltetix.math.activity.camera.widget;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {

    CameraPreview owner;

    PreviewSurfaceListener(CameraPreview owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        owner.previewTexture = surface;

        owner.surfaceReady = true;
        CameraPreview.logger.debug("surface on created");
        if (owner.camera != null && owner.surfaceReady == true) {
            owner.startPreviewIfReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            owner.surfaceReady = false;
            owner.previewStarted = false;
            // If releasing throws, the context is cast to Activity and finished, and false is
            // returned.
            owner.releaseCamera();
            // Returning true lets the TextureView release the surface itself.
            return true;
        } catch (Exception e) {
            ((Activity) owner.getContext()).finish();
            return false;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (owner.camera != null && owner.surfaceReady == true) {
            owner.startPreviewIfReady();
        }
    }
}
