/*
 * Preference keys stored under the "UserPreference" namespace, each carrying the default returned
 * while nothing has been stored for it.
 */
package com.beltetix.math.user;

import com.baidu.homework.common.storage.PreferenceKey;

public enum UserPreference implements PreferenceKey {
    /**
     * Id of the last verify-code SMS already read.
     */
    VERIFY_SMS_ID(Long.valueOf(0L));

    private Object defaultValue;

    UserPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "UserPreference";
    }
}
