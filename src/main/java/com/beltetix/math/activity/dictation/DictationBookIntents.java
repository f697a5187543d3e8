/*
 * Builds the intent that opens DictationBookActivity for a given grade.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.activity.book.AbstractBookActivity;
import com.beltetix.math.activity.book.GradeInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DictationBookIntents {
	private DictationBookIntents() {
	}

	public DictationBookIntents(DefaultConstructorMarker marker) {
		this();
	}

	public final Intent createIntent(Context context, GradeInfo gradeInfo) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(gradeInfo, "gradeInfo");
		Intent intent = new Intent(context, DictationBookActivity.class);
		// The key comes from AbstractBookActivity, so the base book screen reads the grade under
		// the same key it defines.
		intent.putExtra(AbstractBookActivity.Companion.getGradeInfoExtraKey(), gradeInfo);
		return intent;
	}
}
