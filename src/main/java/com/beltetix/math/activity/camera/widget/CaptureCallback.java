/*
 * Callbacks for the shutter, cancelling a capture, and retaking a photo.
 */
package com.beltetix.math.activity.camera.widget;

public interface CaptureCallback {
	void onShutter();
	void onCancelCapture();
	void onRetake();
}
