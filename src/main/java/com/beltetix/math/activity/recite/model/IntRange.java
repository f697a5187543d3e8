/*
 * Mutable integer range whose start and end are both inclusive.
 */
package com.beltetix.math.activity.recite.model;

public final class IntRange {
    private int start;
    private int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final void setStart(int val) {
        this.start = val;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setEnd(int val) {
        this.end = val;
    }

    public final int getEnd() {
        return this.end;
    }

    public final int length() {
        // Counts both ends: start 3 and end 5 give 3, start 5 and end 4 give 0.
        return this.end - this.start + 1;
    }
}
