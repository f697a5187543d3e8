/*
 * Preference keys for dictation, each with its default value, all stored under one namespace.
 */
package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.storage.PreferenceKey;

public enum DictationPreference implements PreferenceKey {
	/**
	 * The grade and book keys have a null default, and the callers of the loaders check for null
	 * before use.
	 */
	KEY_GRADE_INFO((Object) null),
	KEY_BOOK_INFO((Object) null),
	KEY_SETTING_GUIDE_SHOWED(false),
	KEY_SETTING_READ_COUNT(3),
	KEY_SETTING_READ_ORDER(0),
	KEY_SETTING_READ_LIGHT(0),
	KEY_SETTING_READ_INTERVAL_TIME(5);

	private Object defaultValue;

	private DictationPreference(Object value) {
		this.defaultValue = value;
	}

	@Override
	public Object getDefaultValue() {
		return this.defaultValue;
	}

	@Override
	public String getNameSpace() {
		return "DictationPreference";
	}
}
