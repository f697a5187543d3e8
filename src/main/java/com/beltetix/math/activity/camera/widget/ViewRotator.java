/*
 * Rotates views to a requested angle, keeping the last requested angle as a Float in each view's
 * tag so that repeating the same angle does nothing. A view's tag must be null or something whose
 * string parses as a float.
 */
package com.beltetix.math.activity.camera.widget;

import android.animation.ValueAnimator;
import android.view.View;

public class ViewRotator {

  public static void animateRotation(final RotateAnimImageView rotateAnimImageView, float deg, int animDuration) {
    float currentRotation;
    if (rotateAnimImageView.getTag() == null) {
      // -1 marks a view not rotated yet, so any real angle counts as a change, and its first
      // animation starts from -1.
      currentRotation = -1.0f;
    } else {
      currentRotation = Float.parseFloat(rotateAnimImageView.getTag().toString());
    }

    if (currentRotation != deg) {
      rotateAnimImageView.setTag(Float.valueOf(deg));
      // Moves between 0 and 270 animate to -90 or to 360 so the view turns a quarter turn rather
      // than three quarters. The tag still records 270 or 0.
      if (currentRotation == 0.0f && deg == 270.0f) {
        deg = -90.0f;
      }
      ValueAnimator rotateAnimator = ValueAnimator.ofFloat(new float[] { currentRotation,
          deg == 0.0f && currentRotation == 270.0f ? 360.0f : deg });
      rotateAnimator.setDuration(animDuration);
      rotateAnimator.addUpdateListener(new RotationUpdateListener(rotateAnimImageView));
      rotateAnimator.start();
    }
  }

  public static void animateRotationDefault(final RotateAnimImageView rotateAnimImageView, float deg) {
    animateRotation(rotateAnimImageView, deg, 200);
  }

  public static void placeRotatedView(final View view, float rotation, final int margin, final boolean reverse,
      final boolean visible) {
    float currentRotation;
    if (view.getTag() == null) {
      currentRotation = -1.0f;
    } else {
      currentRotation = Float.parseFloat(view.getTag().toString());
    }
    if (currentRotation != rotation) {
      view.setTag(Float.valueOf(rotation));
      // Posting defers placement until the view and its parent have measured sizes; a repeated
      // angle only updates visibility.
      view.post(new PlaceViewRunnable(view, reverse, rotation, margin, visible));
    } else if (visible) {
      view.setVisibility(0);
    }
  }
}
