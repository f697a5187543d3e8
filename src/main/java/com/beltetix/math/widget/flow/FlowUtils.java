/*
 * Holds helpers for the flow widgets: a dp-to-pixel conversion and static accessors for the state
 * and selection key strings that TagFlowLayout keeps. The key accessors go through an instance, so
 * callers need a FlowUtils object to use them.
 */
package com.beltetix.math.widget.flow;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.res.Resources;

public final class FlowUtils {
    private FlowUtils() {
    }

    public FlowUtils(DefaultConstructorMarker marker) {
        this();
    }

    public static final String getStateKeyOf(FlowUtils utils) {
        return utils.getStateKey();
    }

    public static final String getSelectedKeyOf(FlowUtils utils) {
        return utils.getSelectedKey();
    }

    public final int dp2px(Context context, float dpValue) {
        final Resources resources = context.getResources();
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // and adding 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private String getSelectedKey() {
        return TagFlowLayout.getSelectedKey();
    }

    private String getStateKey() {
        return TagFlowLayout.getStateKey();
    }
}
