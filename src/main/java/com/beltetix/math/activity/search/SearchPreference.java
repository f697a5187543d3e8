/*
 * Preference keys for the search flow, each stored under the "SearchPreference" namespace with a
 * typed default: int 0, long 0 and false.
 */
package com.beltetix.math.activity.search;

import com.baidu.homework.common.storage.PreferenceKey;

public enum SearchPreference implements PreferenceKey {
    SEARCH_CORRECT_RATE_NUM(0),
    SEARCH_PRACTICE_DAY_OFF_TIME(0L),
    SEARCH_ERROR_DESC_SHOWED(false),
    ;

    SearchPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "SearchPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private Object defaultValue;
}
