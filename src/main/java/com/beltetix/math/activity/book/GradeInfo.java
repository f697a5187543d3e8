/*
 * Serializable value pairing a grade id with its display name; GradeAdapter shows it, and
 * onGradeSelected receives it. Equality and the hash use both fields, so two instances with the
 * same id but different names are not equal.
 */
package com.beltetix.math.activity.book;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class GradeInfo implements Serializable {
    private int gradeId;
    private String name;

    public GradeInfo(int gradeId, String name) {
        // Passing a null name throws here, before any field is set.
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.gradeId = gradeId;
        this.name = name;
    }

    public final int getGradeId() {
        return this.gradeId;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof GradeInfo) || this.gradeId != ((GradeInfo) obj).gradeId || !Intrinsics.areEqual((Object) this.name, (Object) ((GradeInfo) obj).name)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as gradeId*31 plus the name's hash; for example, gradeId 2 gives 62
        // plus the name's hashCode.
        int i = this.gradeId * 31;
        String str = this.name;
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "GradeInfo(gradeId=" + this.gradeId + ", name=" + this.name + ")";
    }
}
