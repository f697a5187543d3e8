/*
 * A RelativeLayout that gives pressed feedback by fading its direct children to 60% opacity and
 * bringing them back to full opacity when the press ends.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class StateRelativeLayout extends RelativeLayout {
    private List<View> excludedViews;

    public StateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setChildrenAlpha(0.6f);
        } else {
            setChildrenAlpha(1.0f);
        }
    }

    /**
     * A child listed in excludedViews is skipped and keeps its current alpha; with a null list all
     * children change.
     */
    private void setChildrenAlpha(float alpha) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (this.excludedViews != null && this.excludedViews.contains(child)) {
                continue;
            }
            getChildAt(i).setAlpha(alpha);
        }
    }
}
