/*
 * Static helpers that convert between dp and px and read screen size and density through the
 * application context. The conversions use the resources' density. The size getters fetch fresh
 * DisplayMetrics from the WindowManager's default display on each call, except getMaxDimension,
 * which keeps its first answer in cachedValue.
 */
package com.baidu.homework.common.ui.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.homework.base.AppContext;

import java.util.concurrent.atomic.AtomicInteger;

public class DisplayUtils {
    public static int dpToPx(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest integer for non-negative input: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5, where plain truncation would give 4.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int pxToDp(float px) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100px at density 3 is 33.33, plus 0.5 gives 33.83,
        // which truncates to 33.
        return (int) (px / density + 0.5f);
    }

    private static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return getDisplayMetrics().density;
    }

    /**
     * The larger side of the screen in pixels, read once.
     */
    public static int getMaxDimension() {
        // -1 marks "not yet measured". Once measured, the value is kept and does not follow later
        // display changes, but rotation alone leaves it unchanged because the larger side is
        // taken.
        if (cachedValue < 0) {
            DisplayMetrics dm = getDisplayMetrics();
            cachedValue = Math.max(dm.widthPixels, dm.heightPixels);
        }
        return cachedValue;
    }

    private static int cachedValue = -1;

    private static float[] scaleFactors = new float[] { 0.5714286f, 0.6666667f, 0.75f, 0.6f };

    private static final AtomicInteger nextId = new AtomicInteger(1);

}
