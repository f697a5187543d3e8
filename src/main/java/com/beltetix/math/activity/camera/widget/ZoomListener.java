/*
 * Callback carrying a current zoom scale as a float.
 */
package com.beltetix.math.activity.camera.widget;

public interface ZoomListener{
	void onZoom(float currentScale);
}
