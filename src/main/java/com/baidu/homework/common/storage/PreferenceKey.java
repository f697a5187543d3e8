package com.baidu.homework.common.storage;

/**
 * Preference key for PreferenceUtils
 *
 */
public interface PreferenceKey {

    /**
     * Name space of SharedPreference
     * @return String
     */
    String getNameSpace();

    /**
     * Default value for key
     *
     * @return object
     */
    Object getDefaultValue();

}
