/*
 * Builds the intent that starts DictationActivity with the word list attached as an extra, under
 * the key that DictationActivity defines. The static access$ methods let other classes read the
 * private extra key and page count.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.common.net.model.v1.DictationTextWords;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public class DictationActivityIntents {
	protected DictationActivityIntents() {
	}

	public DictationActivityIntents(DefaultConstructorMarker marker) {
		this();
	}

	private final String getExtraKey() {
		return DictationActivity.getListExtraKey();
	}

	private final int getExtraCount() {
		return DictationActivity.getMaxPageCount();
	}

	public final Intent createIntent(Context context, ArrayList<DictationTextWords.ListItem.WordsItem> list) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(list, "list");
		Intent intent = new Intent(context, DictationActivity.class);
		// No ArrayList overload of putExtra exists, so the list goes in as a Serializable, and its
		// WordsItem elements must be serializable when the extra is written.
		intent.putExtra(getExtraKey(), list);
		return intent;
	}

	public static final String access$getExtraKey(DictationActivityIntents $this) {
		return $this.getExtraKey();
	}

	public static final int access$getExtraCount(DictationActivityIntents $this) {
		return $this.getExtraCount();
	}
}
