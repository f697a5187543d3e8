/*
 * Holds the fixed grade list for dictation, and the shared preference store through which screens
 * save and load the chosen grade and book.
 */
package com.beltetix.math.activity.dictation;

import com.beltetix.math.activity.book.GradeInfo;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class DictationGradeData {
    public static final DictationPreferenceStore Companion = new DictationPreferenceStore(null);

    /**
     * Six grades with odd ids 1 to 11. Every call returns this same list object, so a change made
     * by one caller is seen by all.
     */
    private static final ArrayList<GradeInfo> GRADES = CollectionsKt.arrayListOf(
            new GradeInfo(1, "一年级上册"),
            new GradeInfo(3, "二年级上册"),
            new GradeInfo(5, "三年级上册"),
            new GradeInfo(7, "四年级上册"),
            new GradeInfo(9, "五年级上册"),
            new GradeInfo(11, "六年级上册"));

    public static final ArrayList<GradeInfo> getGrades() {
        return GRADES;
    }
}
