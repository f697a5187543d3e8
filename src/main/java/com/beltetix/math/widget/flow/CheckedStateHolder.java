/*
 * Gives access to CheckableTagView's checked-state array through an instance. CheckableTagView
 * keeps one shared holder and reads the array through getCheckedStateOf when it builds its
 * drawable state.
 */
package com.beltetix.math.widget.flow;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CheckedStateHolder {
    private CheckedStateHolder() {
    }

    public CheckedStateHolder(DefaultConstructorMarker marker) {
        this();
    }

    private int[] getCheckedStateArray() {
        return CheckableTagView.getCheckedState();
    }

    public static final int[] getCheckedStateOf(CheckedStateHolder holder) {
        return holder.getCheckedStateArray();
    }
}
