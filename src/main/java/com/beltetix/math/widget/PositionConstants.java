/*
 * Exposes the six image placement codes of SpotlightView through instance getters, each returning
 * the matching static value. SpotlightView keeps one shared instance in its positions field.
 */
package com.beltetix.math.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PositionConstants {
    private PositionConstants() {
    }

    /**
     * The argument is ignored; SpotlightView passes null here to build its single shared instance.
     */
    public PositionConstants(DefaultConstructorMarker marker) {
        this();
    }

    public final int getPositionBottomRight() {
        return SpotlightView.getPositionBottomRight();
    }

    public final int getPositionBottomLeft() {
        return SpotlightView.getPositionBottomLeft();
    }

    public final int getPositionTopRight() {
        return SpotlightView.getPositionTopRight();
    }

    public final int getPositionTopLeft() {
        return SpotlightView.getPositionTopLeft();
    }

    public final int getPositionCenterTop() {
        return SpotlightView.getPositionCenterTop();
    }

    public final int getPositionCenterBottom() {
        return SpotlightView.getPositionCenterBottom();
    }
}
