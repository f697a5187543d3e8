/*
 * Receives ShakeDetector's verdict on each sampled reading: shaking or still.
 */
package com.beltetix.math.activity.camera.widget;

public interface ShakeListener {
	void onShake();
	void onStill();
}
