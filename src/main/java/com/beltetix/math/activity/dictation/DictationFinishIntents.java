/*
 * Builds the intent for DictationFinishActivity with the word list attached as an extra. The key
 * belongs to DictationFinishActivity, and other classes can reach it only through
 * access$getExtraKey.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.common.net.model.v1.DictationTextWords;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public class DictationFinishIntents {
	protected DictationFinishIntents() {
	}

	public DictationFinishIntents(DefaultConstructorMarker marker) {
		this();
	}

	private final String getExtraKey() {
		return DictationFinishActivity.getFinishListExtraKey();
	}

	public final Intent createIntent(Context context, ArrayList<DictationTextWords.ListItem.WordsItem> list) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(list, "list");
		Intent intent = new Intent(context, DictationFinishActivity.class);
		// Added as a Serializable ArrayList. An empty list is still attached, since the check
		// above rejects only null.
		intent.putExtra(getExtraKey(), list);
		return intent;
	}

	public static final String access$getExtraKey(DictationFinishIntents $this) {
		return $this.getExtraKey();
	}
}
