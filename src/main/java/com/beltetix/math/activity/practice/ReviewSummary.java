/*
 * Reads grade data from PracticeGradePopup: static accessors forward to private loaders, and
 * getTextById searches the grade list for a name.
 */
package com.beltetix.math.activity.practice;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class ReviewSummary {
    private ReviewSummary() {
    }

    /**
     * The public constructor takes a marker argument only to reach the private one.
     */
    public ReviewSummary(DefaultConstructorMarker marker) {
        this();
    }

    public static final ArrayList getItems(ReviewSummary summary) {
        return summary.loadItems();
    }

    /**
     * getTimeLimit returns the popup's show duration, and getDuration returns its hide duration.
     */
    public static final long getTimeLimit(ReviewSummary summary) {
        return summary.loadTimeLimit();
    }

    public static final long getDuration(ReviewSummary summary) {
        return summary.loadDuration();
    }

    private final ArrayList<Grade> loadItems() {
        return PracticeGradePopup.getGrades();
    }

    private final long loadTimeLimit() {
        return PracticeGradePopup.getShowDuration();
    }

    private final long loadDuration() {
        return PracticeGradePopup.getHideDuration();
    }

    /**
     * Rereads the list on each call and returns the first matching grade's name, or "" when none
     * matches.
     */
    public final String getTextById(int gradeId) {
        for (Grade grade : this.loadItems()) {
            if (grade.getGradeId() == gradeId) {
                return grade.getName();
            }
        }
        return "";
    }
}
