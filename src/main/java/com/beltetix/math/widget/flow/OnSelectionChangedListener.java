/*
 * Callback that receives the selection as a set of integers.
 */
package com.beltetix.math.widget.flow;

import java.util.Set;

public interface OnSelectionChangedListener {
    void onSelectionChanged(Set<Integer> set);
}
