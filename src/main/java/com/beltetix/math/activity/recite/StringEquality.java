/*
 * Compares two strings for equal text: the same reference, or both null, counts as equal, while
 * exactly one null does not.
 */
package com.beltetix.math.activity.recite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StringEquality {
    private StringEquality() {
    }

    public /* synthetic */ StringEquality(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final boolean isSameText(String str, String str2) {
        boolean z;
        // Equal strings always have equal hash codes, so a hash mismatch proves the texts differ
        // before areEqual does the full comparison.
        if (str == str2) {
            z = true;
        } else if (str == null || str2 == null || str.hashCode() != str2.hashCode() || !Intrinsics.areEqual(str, str2)) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }
}
