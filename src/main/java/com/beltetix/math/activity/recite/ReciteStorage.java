/*
 * Saves the learner's chosen grade and book through PreferenceUtils under keys from
 * RecitePreference, and reads them back as objects. It also hands out the fixed grade list from
 * GradeData. It converts recitation book items into dictation book items, so the book is always
 * saved as the dictation type.
 */
package com.beltetix.math.activity.recite;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.beltetix.math.common.net.model.v1.ReciteBooks;

public final class ReciteStorage {
    private ReciteStorage() {
    }

    public /* synthetic */ ReciteStorage(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final ArrayList<GradeInfo> getGrades() {
        return GradeData.getGrades();
    }

    public final void saveGradeInfo(GradeInfo gradeInfo) {
        Intrinsics.checkParameterIsNotNull(gradeInfo, "gradeInfo");
        PreferenceUtils.putObject(RecitePreference.KEY_GRADE_INFO, gradeInfo);
    }

    public final void saveBookInfo(DictationBooks.ListItem listItem) {
        Intrinsics.checkParameterIsNotNull(listItem, "bookInfo");
        PreferenceUtils.putObject(RecitePreference.KEY_BOOK_INFO, listItem);
    }

    public final GradeInfo getGradeInfo() {
        // Reads back whatever saveGradeInfo stored under the same key; the cast expects that
        // stored object to be a GradeInfo.
        return (GradeInfo) PreferenceUtils.getObject(RecitePreference.KEY_GRADE_INFO, GradeInfo.class);
    }

    public final DictationBooks.ListItem getBookInfo() {
        return (DictationBooks.ListItem) PreferenceUtils.getObject(RecitePreference.KEY_BOOK_INFO, DictationBooks.ListItem.class);
    }

    public final List<DictationBooks.ListItem> toDictationBooks(List<ReciteBooks.ListItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // Only bookId and name are copied, and all other fields of each new item keep their
        // defaults. Order is preserved, and an empty input gives an empty list.
        List arrayList = new ArrayList();
        for (ReciteBooks.ListItem listItem : list) {
            DictationBooks.ListItem listItem2 = new DictationBooks.ListItem();
            listItem2.bookId = listItem.bookId;
            listItem2.name = listItem.name;
            arrayList.add(listItem2);
        }
        return (List) arrayList;
    }
}
