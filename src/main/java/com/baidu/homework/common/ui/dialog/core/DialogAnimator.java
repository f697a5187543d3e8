/*
 * Plays a short grow-and-fade-in effect on a view; DialogConfig.apply runs it when animate is set.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class DialogAnimator {
    public static void animateBounce(final View view) {
        // Posting defers the animation until the view's message queue runs it, after the current
        // setup work.
        view.post(new Runnable() {
            @Override
            public void run() {
                PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f);
                // Scale goes from half size to 0.97, dips to 0.94 and settles at 1; the four
                // values are spaced evenly, so each step covers a third of the animation's
                // progress.
                PropertyValuesHolder scaleXPvh = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 0.97f, 0.94f, 1f);
                PropertyValuesHolder scaleYPvh = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 0.97f, 0.94f, 1f);
                ObjectAnimator.ofPropertyValuesHolder(view, alphaPvh, scaleXPvh, scaleYPvh).setDuration(300).start();
            }
        });
    }
}
