/*
 * Two preference keys that share the RecitePreference namespace and both default to null.
 */
package com.beltetix.math.activity.recite;

import com.baidu.homework.common.storage.PreferenceKey;

public enum RecitePreference implements PreferenceKey {
	KEY_GRADE_INFO((Object) null),
	KEY_BOOK_INFO((Object) null);

	private Object defaultValue;

	private RecitePreference(Object value) {
		this.defaultValue = value;
	}

	@Override
	public Object getDefaultValue() {
		return this.defaultValue;
	}

	@Override
	public String getNameSpace() {
		return "RecitePreference";
	}
}
