package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class DictationListIntents {
	protected DictationListIntents() {
	}

	public DictationListIntents(DefaultConstructorMarker marker) {
		this();
	}

	public final Intent createClearTopIntent(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intent intent = new Intent(context, DictationListActivity.class);
		// An existing list screen comes to the front, and the grade and book screens above it are
		// finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
}
