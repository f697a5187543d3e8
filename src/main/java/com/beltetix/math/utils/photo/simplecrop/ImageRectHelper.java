/*
 * Tracks the image's bounds at intrinsic size and where a Matrix maps them in the view.
 * setImageSize must be called first, and updateMappedRect after every matrix change, because the
 * getters return the last mapped values.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.graphics.Matrix;
import android.graphics.RectF;

public class ImageRectHelper {
	private RectF originalRect;
	private RectF mappedRect;

	public void setImageSize(Matrix matrix, int width, int height) {
		originalRect = new RectF(0, 0, width, height);
		mappedRect = new RectF();
		updateMappedRect(matrix);
	}

	public void updateMappedRect(Matrix matrix) {
		matrix.mapRect(mappedRect, originalRect);
	}

	public float getMappedLeft() {
		return mappedRect.left;
	}

	public float getMappedRight() {
		return mappedRect.right;
	}

	public float getMappedWidth() {
		return mappedRect.width();
	}

	public float getMappedTop() {
		return mappedRect.top;
	}

	public float getMappedBottom() {
		return mappedRect.bottom;
	}

	public float getMappedHeight() {
		return mappedRect.height();
	}

	/**
	 * originalRect starts at 0, so right equals the width.
	 */
	public float getOriginalWidth() {
		return originalRect.right;
	}

	public float getOriginalHeight() {
		return originalRect.bottom;
	}

}
