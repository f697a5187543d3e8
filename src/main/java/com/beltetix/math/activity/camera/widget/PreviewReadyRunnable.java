/*
 * Posted one second after preview starts to set previewStable, which turns on brightness checks in
 * onPreviewFrame.
 */
package com.beltetix.math.activity.camera.widget;

class PreviewReadyRunnable implements Runnable {

    CameraPreview owner;

    PreviewReadyRunnable(CameraPreview owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.previewStable = true;
    }
}
