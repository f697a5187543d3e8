/*
 * Chooses whether runAfterPreDraw first zooms the image to fill the view width.
 */
package com.beltetix.math.utils.photo.simplecrop;

public enum CropScaleType {
	CROP_SCALE_TYPE_NONE,
	// 初始时放大到横向贴满视图
	CROP_SCALE_TYPE_HORIZONTAL
}
