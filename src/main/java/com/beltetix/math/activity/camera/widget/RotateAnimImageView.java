/*
 * ImageView whose drawing is rotated about its centre by the angle given to setRotationAngle,
 * which also redraws the view. The view's bounds and rotation property stay unchanged.
 */
package com.beltetix.math.activity.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateAnimImageView extends ImageView {
	private float rotation;

	public RotateAnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RotateAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateAnimImageView(Context context) {
		super(context);
	}

	public void setRotationAngle(float rotation){
		this.rotation = rotation;
		invalidate();
	}

    @Override
    protected void onDraw(Canvas canvas) {
	    // save and restore keep the rotation from affecting anything drawn after this view.
	    canvas.save();
	    canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
	    super.onDraw(canvas);
	    canvas.restore();
    }
}
