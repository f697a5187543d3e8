/*
 * Orders Camera.Size objects by ascending width alone, so equal widths compare as equal whatever
 * their heights; an argument of any other type fails the cast.
 */
package com.beltetix.math.activity.camera.widget;

import android.hardware.Camera;

import java.util.Comparator;

class SizeComparator implements Comparator {

  SizeComparator() {
  }

  @Override
  public int compare(Object first, Object second) {
    return compareWidth((Camera.Size)first, (Camera.Size)second);
  }

  public int compareWidth(Camera.Size left, Camera.Size right) {
    return left.width == right.width ? 0 : (left.width > right.width ? 1 : -1);
  }
}
