/*
 * Holds a numeric grade id and a display name. Equality and hashing cover both fields, so two
 * Grade objects built from the same id and name compare and hash alike. No setters exist, so both
 * fields stay as constructed.
 */
package com.beltetix.math.activity.practice;

import kotlin.jvm.internal.Intrinsics;

public final class Grade {

    private int gradeId;

    private String name;

    public Grade(int gradeId, String name) {
        super();
        this.gradeId = gradeId;
        this.name = name;
    }

    public final int getGradeId() {
        return this.gradeId;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object obj) {
        // The same instance is equal at once; otherwise both gradeId and name must match, and two
        // null names count as equal.
        if (this != obj) {
            if (!(obj instanceof Grade)) {
                return false;
            } else if (!(this.gradeId == ((Grade) obj).gradeId) ||
                    !Intrinsics.areEqual(this.name, ((Grade) obj).name)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Agrees with equals: a null name adds 0, so Grade(3, null) hashes to 3 * 31 = 93.
        return this.gradeId * 31 + (this.name != null ? this.name.hashCode() : 0);
    }

    public String toString() {
        return "Grade(gradeId=" + this.gradeId + ", name=" + this.name + ")";
    }
}
