/*
 * Callbacks for flash state changes, errors, waiting and a finished capture.
 */
package com.beltetix.math.activity.camera.widget;

public interface CameraEventListener {

	void onFlashChanged(boolean newState);

	void onError(String msg);

	void onWait();

	void onCaptured();
}
