/*
 * Saves and loads the chosen grade and book as objects under KEY_GRADE_INFO and KEY_BOOK_INFO, and
 * hands out the fixed grade list. The save methods reject null; the load methods return what
 * PreferenceUtils gives back, cast to the expected type.
 */
package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DictationPreferenceStore {
    private DictationPreferenceStore() {
    }

    public DictationPreferenceStore(DefaultConstructorMarker marker) {
        this();
    }

    public final ArrayList<GradeInfo> getGrades() {
        return DictationGradeData.getGrades();
    }

    public final void saveGradeInfo(GradeInfo gradeInfo) {
        Intrinsics.checkParameterIsNotNull(gradeInfo, "gradeInfo");
        PreferenceUtils.putObject(DictationPreference.KEY_GRADE_INFO, gradeInfo);
    }

    public final void saveBookInfo(DictationBooks.ListItem bookInfo) {
        Intrinsics.checkParameterIsNotNull(bookInfo, "bookInfo");
        PreferenceUtils.putObject(DictationPreference.KEY_BOOK_INFO, bookInfo);
    }

    public final GradeInfo loadGradeInfo() {
        // Callers treat null as "no grade saved", as BaseDictationActivity and
        // DictationGradeActivity do.
        return (GradeInfo)PreferenceUtils.getObject(DictationPreference.KEY_GRADE_INFO, GradeInfo.class);
    }

    public final DictationBooks.ListItem loadBookInfo() {
        // The book is stored apart from the grade, so the two can fall out of step if only one is
        // saved; in the code shown, DictationBookActivity always saves both together.
        return (DictationBooks.ListItem)PreferenceUtils.getObject(DictationPreference.KEY_BOOK_INFO, DictationBooks.ListItem.class);
    }
}
