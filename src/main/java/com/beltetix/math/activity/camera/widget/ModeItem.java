/*
 * Mutable pair of a display label and its mode id.
 */
package com.beltetix.math.activity.camera.widget;

public class ModeItem {
	public String label;
	public int modeId;

	public ModeItem(String label, int modeId) {
		this.label = label;
		this.modeId = modeId;
	}
}
