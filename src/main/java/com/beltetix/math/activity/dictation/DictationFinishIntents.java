package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.common.net.model.v1.DictationTextWords$ListItem$WordsItem;
import a.d.b.h;
import a.d.b.j;

import java.util.ArrayList;

/**
 * Builds the finish-screen intent. The word list is sent as a Serializable extra under the key
 * DictationFinishActivity reads.
 */
public final class DictationFinishIntents {
	private DictationFinishIntents() {
	}

	public DictationFinishIntents(h marker) {
		this();
	}

	private final String getExtraKey() {
		return DictationFinishActivity.getFinishListExtraKey();
	}

	public final Intent createIntent(Context context, ArrayList<DictationTextWords$ListItem$WordsItem> list) {
		j.b(context, "context");
		j.b(list, "list");
		Intent intent = new Intent(context, DictationFinishActivity.class);
		intent.putExtra(getExtraKey(), list);
		return intent;
	}

	public static final String access$getExtraKey(DictationFinishIntents $this) {
		return $this.getExtraKey();
	}
}
