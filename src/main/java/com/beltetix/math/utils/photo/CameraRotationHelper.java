package com.beltetix.math.utils.photo;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Turns the device angle read by an OrientationEventListener (snapped to 0, 90, 180 or 270) into
 * the angle a view on the current display must be turned by to stand upright for the user.
 */
public class CameraRotationHelper {

    public static int getRotation(Context context, int deviceDegree) {
        int displayDegree = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    displayDegree = 90;
                    break;
                case Surface.ROTATION_180:
                    displayDegree = 180;
                    break;
                case Surface.ROTATION_270:
                    displayDegree = 270;
                    break;
                default:
                    break;
            }
        }
        // A device turned clockwise (90: its left side up) needs views turned back by 270.
        return (720 - deviceDegree - displayDegree) % 360;
    }
}
