/*
 * Passes each pinch scale step to the preview's zoom, but only when a camera is open and zoom is
 * supported.
 */
package com.beltetix.math.activity.camera.widget;

import android.view.ScaleGestureDetector;

class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
	final CameraPreview preview;

	PinchZoomListener(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (preview.camera != null){
			if (preview.zoomSupported) {
				preview.setZoomScale(detector.getScaleFactor());
			}
		}
		// Returning true makes the next scale factor relative to this event.
		return true;
	}
}
