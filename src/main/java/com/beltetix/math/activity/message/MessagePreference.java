/*
 * Preference keys for message state, each carrying its default value for PreferenceUtils lookups.
 */
package com.beltetix.math.activity.message;

import com.baidu.homework.common.storage.PreferenceKey;
import com.beltetix.math.utils.Persistent;

public enum MessagePreference implements PreferenceKey {

    @Persistent
    SELF_SUBSCRIBE(0),

    LAST_NOTIFICATION_TIME(0L);

    /**
     * Static, so every constant shares one namespace, set on the first getNameSpace call to the
     * enum's simple class name.
     */
    static String namespace;

    private Object defaultValue;

    MessagePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        namespace = namespace == null ? this.getDeclaringClass().getSimpleName() : namespace;
        return namespace;
    }
}
