/*
 * Passes each frame's animated float from a ValueAnimator to the RotateAnimImageView's
 * setRotationAngle, so the animator that ViewRotator starts drives the view's angle.
 */
package com.beltetix.math.activity.camera.widget;

import android.animation.ValueAnimator;

final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final RotateAnimImageView view;

  RotationUpdateListener(RotateAnimImageView rotateAnimImageView) {
    this.view = rotateAnimImageView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    float animatedValue = ((Float)animation.getAnimatedValue()).floatValue();
    this.view.setRotationAngle(animatedValue);
  }
}
