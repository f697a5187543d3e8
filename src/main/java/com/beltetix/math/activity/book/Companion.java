/*
 * Exposes AbstractGradeActivity's static request code as an instance method, which
 * onActivityResult uses to match returned results.
 */
package com.beltetix.math.activity.book;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Companion {
    private Companion() {
    }

    public final int getRequestCode() {
        return AbstractGradeActivity.getRequestCode();
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
