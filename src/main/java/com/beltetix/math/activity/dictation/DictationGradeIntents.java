package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import a.d.b.h;
import a.d.b.j;

/**
 * The intent carries no extras; the grade list comes from DictationGradeData.
 */
public final class DictationGradeIntents {
	private DictationGradeIntents() {
	}

	public DictationGradeIntents(h marker) {
		this();
	}

	public final Intent createIntent(Context context) {
		j.b(context, "context");
		return new Intent(context, DictationGradeActivity.class);
	}
}
