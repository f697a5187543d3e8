/*
 * Callbacks for focus at a point, exposure changes, and switching.
 */
package com.beltetix.math.activity.camera.widget;

public interface GestureCallback {
	void onFocusRequest(float x, float y, boolean tapped);
	void onExposureChanged(boolean up, float x, float y);
	void onSwitch();
}
