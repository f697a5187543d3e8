/*
 * Chooses camera preview and picture sizes from a Camera.Parameters object and reports
 * continuous-focus and zoom support. getPreviewSize and getPictureSize both hand their candidates
 * to findBestSize. It scores sizes by aspect ratio and by how far a size's height is from the
 * target's short side. Its minDiff argument switches between preview rules (Double.MIN_VALUE) and
 * picture rules (Double.MAX_VALUE). A chosen preview size can then be passed to getPictureSize, so
 * the picture keeps the preview's shape.
 */
package com.beltetix.math.activity.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.baidu.homework.common.storage.ScreenUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CameraHelper {
  private static SizeComparator sizeComparator = new SizeComparator();
  private static int sceneMode = 0;

  public static boolean isSceneMode() {
    return sceneMode == 1;
  }

  public static boolean supportsContinuousFocus(Camera.Parameters parameters) {

    if (parameters == null)
      return false;
    List<String> focusModes = parameters.getSupportedFocusModes();

    return focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
  }
  
  public static boolean supportsZoom(Camera.Parameters parameters) {
    return parameters.isZoomSupported();
  }

  public static int getMaxZoom(Camera.Parameters parameters) {
    return supportsZoom(parameters) ? parameters.getMaxZoom() : 0;
  }

  public static List<Integer> getZoomRatios(Camera.Parameters parameters) {
    List<Integer> zoomRatios = null;
    if (supportsZoom(parameters)) {
      try {
        zoomRatios = parameters.getZoomRatios();
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return zoomRatios;
  }
  
  public static Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size previewSize) {
    if (previewSize == null || parameters == null) {
      return null;
    }
    
    Camera.Size pictureSize = null;
    List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
    if (supportedPictureSizes.size() > 0) {
      Point point = new Point();
      point.x = previewSize.width;
      point.y = previewSize.height;
      // With Double.MAX_VALUE, every size within the ratio tolerance goes through the
      // ratio-difference branch. The picture size is the one closest in aspect ratio to the
      // preview, and ties go to the wider size.
      pictureSize = findBestSize(supportedPictureSizes, point, Double.MAX_VALUE);
    }
    
    return pictureSize;
  }

  public static Camera.Size getPreviewSize(Camera.Parameters parameters, Context context, int otherVerticalHeight) {
    Camera.Size previewSize = null;
    List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
    if(supportedPreviewSizes != null && supportedPreviewSizes.size() > 0) {
      Point size = ScreenUtil.getScreenSize((Activity) context);
      size.y -= otherVerticalHeight;
      // Double.MIN_VALUE selects the preview rules. A size matching the area exactly in landscape
      // order wins at once; otherwise the size with the nearest height among close ratios wins.
      previewSize = findBestSize(supportedPreviewSizes, size, Double.MIN_VALUE);
    }
    return previewSize;
  }

  private static Camera.Size findBestSize(List<Camera.Size> candidateSizes, Point screenSize, double minDiff) {
    Camera.Size bestSize = null;
    if(candidateSizes.size() == 1)
      bestSize = candidateSizes.get(0);
    else {
      Collections.sort(candidateSizes, sizeComparator);
      // Camera sizes are landscape, so a size's height is matched against the short side and its
      // width against the long side. For 1080x1920 the target ratio is 1080/1920 = 0.5625.
      int targetWidth = Math.min(screenSize.x, screenSize.y);
      int targetHeight = Math.max(screenSize.x, screenSize.y);
      double targetRatio = (double)targetWidth / (double)targetHeight;
      double minRatioDiff = Double.MAX_VALUE;
      float minWidthDiff = 0.0F;
      Iterator<Camera.Size> it = candidateSizes.iterator();

      while(it.hasNext()) {
        Camera.Size size = it.next();
        if(minDiff == Double.MIN_VALUE && size.width == targetHeight &&  size.height == targetWidth) {
          bestSize = size;
          break;
        }
        double ratio = (double)size.height / (double)size.width;
        if(!(Math.abs(targetRatio - ratio) > 0.1D)) {

          float width = Math.abs(size.height - targetWidth);
          // Under MIN_VALUE this branch runs only when the height equals the short side exactly,
          // because the difference must be 0. Under MAX_VALUE it runs for every in-tolerance size.
          if(width < minDiff) {
            if(Math.abs(targetRatio - ratio) <= minRatioDiff) {
              bestSize = size;
              minRatioDiff = Math.abs(targetRatio - ratio);
              minWidthDiff = width;
            }
            continue;
          }

          // Keeps the height nearest the short side: for a short side of 1080, 1600x900 (diff 180)
          // beats 1280x720 (diff 360). The strict comparison keeps the narrower of equal
          // distances.
          if(bestSize == null || width < minWidthDiff) {
            bestSize = size;
            minWidthDiff = width;
          }
        }
      }
      
      // Reached when no size was within 0.1 of the ratio. minRatioDiff is still Double.MAX_VALUE
      // here, so the smallest ratio difference of all sizes wins.
      if(bestSize == null) {
        Iterator<Camera.Size> iterator = candidateSizes.iterator();

        while(iterator.hasNext()) {
          Camera.Size candidate = iterator.next();
          double currentRatio = (double)candidate.height / candidate.width;
          if(Math.abs(targetRatio - currentRatio) < minRatioDiff) {
            bestSize = candidate;
            minRatioDiff = Math.abs(targetRatio - currentRatio);
          }
        }
      }

      if(bestSize == null) 
        bestSize = candidateSizes.get(0);
    }
    return bestSize;
  }
}
