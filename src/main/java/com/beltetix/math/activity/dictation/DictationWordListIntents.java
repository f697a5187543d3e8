/*
 * Builds the intent for DictationWordListActivity, carrying a list of integers under the key that
 * activity defines.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public class DictationWordListIntents {
	protected DictationWordListIntents() {
	}

	public DictationWordListIntents(DefaultConstructorMarker marker) {
		this();
	}

	private final String getExtraKey() {
		return DictationWordListActivity.getIntegerListExtraKey();
	}

	public final Intent createIntent(Context context, ArrayList<Integer> list) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(list, "list");
		Intent intent = new Intent(context, DictationWordListActivity.class);
		// Uses the integer-list extra, so the receiver must read it with getIntegerArrayListExtra
		// under the same key; an empty list is still sent.
		intent.putIntegerArrayListExtra(getExtraKey(), list);
		return intent;
	}

	public static final String access$getExtraKey(DictationWordListIntents $this) {
		return $this.getExtraKey();
	}
}
