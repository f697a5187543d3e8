/*
 * Builds a plain intent that opens DictationSettingsActivity. Through static access$ methods it
 * also exposes the three option lists that the settings screen defines.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DictationSettingsIntents {
	private DictationSettingsIntents() {
	}

	public DictationSettingsIntents(DefaultConstructorMarker marker) {
		this();
	}

	private final List<String> getFirstOptionList() {
		return DictationSettingsActivity.getFirstOptions();
	}

	private final List<String> getSecondOptionList() {
		return DictationSettingsActivity.getSecondOptions();
	}

	private final List<String> getThirdOptionList() {
		return DictationSettingsActivity.getThirdOptions();
	}

	public final Intent createIntent(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		// No extras are attached; the intent only names the target screen.
		return new Intent(context, DictationSettingsActivity.class);
	}

	/**
	 * Each accessor forwards to a private getter that reads the list from
	 * DictationSettingsActivity at the time of the call.
	 */
	public static final List access$getFirstOptionList(DictationSettingsIntents $this) {
		return $this.getFirstOptionList();
	}

	public static final List access$getSecondOptionList(DictationSettingsIntents $this) {
		return $this.getSecondOptionList();
	}

	public static final List access$getThirdOptionList(DictationSettingsIntents $this) {
		return $this.getThirdOptionList();
	}
}
