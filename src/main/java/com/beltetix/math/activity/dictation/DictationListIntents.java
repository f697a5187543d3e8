package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import a.d.b.h;
import a.d.b.j;

public final class DictationListIntents {
	private DictationListIntents() {
	}

	public DictationListIntents(h marker) {
		this();
	}

	public final Intent createClearTopIntent(Context context) {
		j.b(context, "context");
		Intent intent = new Intent(context, DictationListActivity.class);
		// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. An existing list screen comes to the front,
		// and the grade and book screens above it are finished.
		intent.setFlags(67108864);
		return intent;
	}
}
