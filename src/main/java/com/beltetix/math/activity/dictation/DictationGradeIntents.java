/*
 * Builds a plain intent that opens DictationGradeActivity; no extras are needed because that
 * screen reads the saved grade from preferences.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DictationGradeIntents {
	private DictationGradeIntents() {
	}

	public DictationGradeIntents(DefaultConstructorMarker marker) {
		this();
	}

	public final Intent createIntent(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		return new Intent(context, DictationGradeActivity.class);
	}
}
