/*
 * Forwards getGradeInfoExtraKey to AbstractBookActivity's static method; the public marker
 * constructor only delegates to the private no-argument one.
 */
package com.beltetix.math.activity.book;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BookCompanion {
    private BookCompanion() {
    }

    public final String getGradeInfoExtraKey() {
        return AbstractBookActivity.getGradeInfoExtraKey();
    }

    public BookCompanion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
