/*
 * Frame container that keeps a checked flag and reports it as the platform's checked drawable
 * state, so state-list drawables on it can show selection. setChecked and toggle change the flag
 * and refresh the drawable state only when the value really changes. onCreateDrawableState adds
 * the checked attribute whenever the flag is set. The wrapped content is taken to be the first
 * child.
 */
package com.beltetix.math.widget.flow;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public final class CheckableTagView extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    public static final CheckedStateHolder stateHolder = new CheckedStateHolder(null);
    private boolean checked;

    public CheckableTagView(Context context) {
        super(context);
    }

    public static final int[] mergeStates(int[] baseState, int[] additionalState) {
        return View.mergeDrawableStates(baseState, additionalState);
    }

    public final View getContentView() {
        return getChildAt(0);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the checked attribute merged below; without it the merge
        // would have no room.
        final int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, CheckedStateHolder.getCheckedStateOf(stateHolder));
        }
        return states;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Skipping an unchanged value avoids a needless drawable-state refresh.
        if (checked != isChecked) {
            checked = isChecked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public static final int[] getCheckedState() {
        return CHECKED_STATE;
    }
}
