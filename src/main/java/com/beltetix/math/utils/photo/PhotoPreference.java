/*
 * Preference keys for the photo feature, each carrying its default value and all sharing one
 * namespace: the enum's simple class name, which getNameSpace computes on its first call and
 * caches in a static field.
 */
package com.beltetix.math.utils.photo;

import com.baidu.homework.common.storage.PreferenceKey;
import com.beltetix.math.utils.Persistent;

public enum PhotoPreference implements PreferenceKey {
    // 题目已出结果时是否已经展示过操作指南
    @Persistent KEY_PHOTO_FINISH_SHOW_GUIDE(false),
    KEY_PHOTO_BLUR_IMAGES(null);

    @Override
    public String getNameSpace() {
        if (namespace == null) {
            namespace =  this.getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private Object defaultValue;

    PhotoPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    static String namespace = null;

}
