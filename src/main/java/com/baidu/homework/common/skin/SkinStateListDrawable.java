/*
 * A state list drawable that also tints by state. Each added state carries a color, and on every
 * state change the first matching state's color is applied to the whole drawable. The color is
 * applied as an SRC_IN filter, which keeps the drawable's shape and replaces its pixels with that
 * color.
 */
package com.baidu.homework.common.skin;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import java.util.ArrayList;

public class SkinStateListDrawable extends StateListDrawable {
    private ArrayList<int[]> stateSets = new ArrayList<int[]>();
    private ArrayList<Integer> stateColors = new ArrayList<Integer>();

    /**
     * stateSets and stateColors stay index-aligned because each call appends to both.
     */
    public void addColorState(int[] stateSet, Drawable drawable, int color) {
        stateSets.add(stateSet);
        stateColors.add(color);
        // mutate gives the child its own state, so changes made through it do not spill into other
        // drawables loaded from the same resource.
        super.addState(stateSet, drawable.mutate());
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        if (stateSets != null && !stateSets.isEmpty()) {
            int index = 0;
            while (index < stateSets.size()) {
                // Matching follows insertion order, so an earlier broad entry, such as an empty
                // wildcard set, wins over later ones.
                if (StateSet.stateSetMatches(stateSets.get(index), stateSet)) {
                    super.setColorFilter(new PorterDuffColorFilter(stateColors.get(index), PorterDuff.Mode.SRC_IN));
                    return super.onStateChange(stateSet);
                }
                index++;
            }
            // No stored state matches, so any previous tint is removed.
            super.clearColorFilter();
        }
        return super.onStateChange(stateSet);
    }

    @Override
    public boolean isStateful() {
        // Reporting stateful makes views deliver state changes here even when no state has been
        // added yet.
        return true;
    }
}
