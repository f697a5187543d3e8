/*
 * Exposes FlowLayout's three alignment values, start, center and end, as instance getters that
 * each return the matching static value from FlowLayout.
 */
package com.beltetix.math.widget.flow;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlowLayoutConstants {
    private FlowLayoutConstants() {
    }

    public FlowLayoutConstants(DefaultConstructorMarker marker) {
        this();
    }

    public final int getAlignStart() {
        return FlowLayout.getAlignStart();
    }

    public final int getAlignCenter() {
        return FlowLayout.getAlignCenter();
    }

    public final int getAlignEnd() {
        return FlowLayout.getAlignEnd();
    }
}
