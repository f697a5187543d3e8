/*
 * Holds the fixed list of twelve grade-and-term entries, with ids 1 to 12 in order, each paired
 * with a Chinese label. It always hands out that one shared list.
 */
package com.beltetix.math.activity.recite;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import com.beltetix.math.activity.book.GradeInfo;

public final class GradeData {
    private static final ArrayList<GradeInfo> grades = CollectionsKt.arrayListOf(new GradeInfo[]{new GradeInfo(1, "一年级上册"), new GradeInfo(2, "一年级下册"), new GradeInfo(3, "二年级上册"), new GradeInfo(4, "二年级下册"), new GradeInfo(5, "三年级上册"), new GradeInfo(6, "三年级下册"), new GradeInfo(7, "四年级上册"), new GradeInfo(8, "四年级下册"), new GradeInfo(9, "五年级上册"), new GradeInfo(10, "五年级下册"), new GradeInfo(11, "六年级上册"), new GradeInfo(12, "六年级下册")});
    public static final ReciteStorage Companion = new ReciteStorage(null);

    public static final ArrayList getGrades() {
        // The same mutable list is returned each time, so a change made by one caller is seen by
        // all others.
        return grades;
    }
}
