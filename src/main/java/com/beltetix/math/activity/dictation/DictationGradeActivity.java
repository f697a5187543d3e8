/*
 * Grade picker for dictation, built on AbstractGradeActivity: it offers the fixed grade list and
 * marks the last saved grade. When the user picks a grade, it opens the book screen for that grade
 * and waits for its result. The grade is not saved here; it is saved only once a book is chosen.
 */
package com.beltetix.math.activity.dictation;

import android.view.View;
import android.widget.AdapterView;

import com.beltetix.math.activity.book.AbstractGradeActivity;
import com.beltetix.math.activity.book.GradeInfo;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DictationGradeActivity extends AbstractGradeActivity {
	public static final DictationGradeIntents Companion = new DictationGradeIntents(null);

	@Override
	public ArrayList<GradeInfo> getGrades() {
		return DictationGradeData.Companion.getGrades();
	}

	@Override
	public int getSelectedGradeId() {
		GradeInfo loadGradeInfo = DictationGradeData.Companion.loadGradeInfo();
		// 0 when nothing has been saved, which matches no id in the grade list.
		return loadGradeInfo != null ? loadGradeInfo.getGradeId() : 0;
	}

	@Override
	public void onGradeSelected(AdapterView<?> parent, View view, int position, long id, GradeInfo gradeInfo) {
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		Intrinsics.checkParameterIsNotNull(view, "view");
		Intrinsics.checkParameterIsNotNull(gradeInfo, "gradeInfo");
		// The result comes back with the request code defined by AbstractGradeActivity.
		startActivityForResult(DictationBookActivity.Companion.createIntent(this, gradeInfo), AbstractGradeActivity.Companion.getRequestCode());
	}
}
