/*
 * Selects which detector, if any, CropImageView feeds touch events to.
 */
package com.beltetix.math.utils.photo.simplecrop;

enum TouchState {
	// 只有两个手指都没按下才能转化为StateIdle，保证第一个手指抬起时不会转成StateDrag
	TOUCH_STATE_UNKNOWN,
	TOUCH_STATE_IDLE,
	TOUCH_STATE_DRAG,
	TOUCH_STATE_ZOOM
}
