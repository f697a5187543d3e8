/*
 * Builds the intent for DictationCheckListActivity, passing the word list under the extra key that
 * the activity defines, and also makes that key public.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.common.net.model.v1.DictationTextWords;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public class DictationCheckListIntents {
	protected DictationCheckListIntents() {
	}

	public DictationCheckListIntents(DefaultConstructorMarker marker) {
		this();
	}

	public final String getCheckListExtraKey() {
		return DictationCheckListActivity.getDataExtraKey();
	}

	public final Intent createIntent(Context context, ArrayList<DictationTextWords.ListItem.WordsItem> data) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(data, "data");
		Intent intent = new Intent(context, DictationCheckListActivity.class);
		// The list goes in as a Serializable ArrayList, so the receiver must read it back under
		// the same key and cast it to the same list type.
		intent.putExtra(getCheckListExtraKey(), data);
		return intent;
	}
}
