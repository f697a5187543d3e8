/*
 * Animates the image scale from startScale to targetScale in 20 equal steps, each step a Runnable
 * posted on the view's main handler. Every step sets animating, scales the view's matrix around
 * the crop center and calls refreshImage, which may raise the scale to keep cropRect covered; the
 * last step clears animating.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.graphics.Matrix;

class ZoomAnimator implements Runnable {
	/**
	 * Zoom ceiling shared by CropImageView's pinch and double-tap limits.
	 */
	final static float maxScale = 3; // 允许的最大放大倍数
	private float startScale;
	private float targetScale;
	private int step;
	private float imageWidth;
	private float imageHeight;
	final CropImageView view;

	public ZoomAnimator(final CropImageView v, float startScale, float targetScale, float imageWidth, float imageHeight) {
		this(v, startScale, targetScale, 0, imageWidth, imageHeight);
	}

	public ZoomAnimator(final CropImageView v, float startScale, float targetScale, int step, float imageWidth, float imageHeight) {
		this.view = v;
		this.startScale = startScale;
		this.targetScale = targetScale;
		this.step = step;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	@Override
	public void run() {
		view.animating = true;
		step++;
		// Linear interpolation: from 1 to 2, step 1 gives 1.05 and step 20 gives 2.
		float currentScale = (targetScale - startScale) / 20 * step + startScale;
		view.imageMatrix.getValues(view.matrixValues);
		// Turns the absolute target into a relative postScale factor against the current scale,
		// which refreshImage may have changed since the last step.
		float oldScaleX = view.matrixValues[Matrix.MSCALE_X];
		view.imageMatrix.postScale(currentScale / oldScaleX, currentScale / oldScaleX,
				view.cropRect.left + view.cropRect.width() / 2, view.cropRect.top + view.cropRect.height() / 2);
		view.refreshImage();
		// Posts a new instance carrying the incremented step rather than reposting this one.
		if (step < 20) {
			view.handler.post(new ZoomAnimator(view, startScale, targetScale, step, imageWidth, imageHeight));
		} else {
			view.animating = false;
		}
	}
}
