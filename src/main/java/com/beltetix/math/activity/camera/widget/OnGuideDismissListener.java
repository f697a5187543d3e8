/*
 * Called by BaseGuideView whenever the guide view is detached from its window.
 */
package com.beltetix.math.activity.camera.widget;

public interface OnGuideDismissListener {
    void onDismiss();
}
