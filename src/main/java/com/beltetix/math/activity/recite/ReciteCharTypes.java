/*
 * Exposes the four display-state codes of ReciteCharView (blank, right, wrong and other) by
 * reading them from that view, so callers can pass them to ReciteCharView.setType.
 */
package com.beltetix.math.activity.recite;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReciteCharTypes {
    private ReciteCharTypes() {
    }

    public /* synthetic */ ReciteCharTypes(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final int getTypeBlank() {
        return ReciteCharView.getTypeBlank();
    }

    public final int getTypeRight() {
        return ReciteCharView.getTypeRight();
    }

    public final int getTypeWrong() {
        return ReciteCharView.getTypeWrong();
    }

    public final int getTypeOther() {
        return ReciteCharView.getTypeOther();
    }
}
