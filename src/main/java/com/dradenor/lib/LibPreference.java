package com.dradenor.lib;

import com.baidu.homework.common.storage.PreferenceKey;

public enum LibPreference implements PreferenceKey {
    HTTP_DNS(false),
    DISABLE_HTTP_DNS(false),
    HTTP_DNS_CACHE(""),
    /**
     * Where HttpDns asks for host addresses.
     */
    HTTP_DNS_SERVER("http://203.0.113.10"),
    TIPS(false),
    /**
     * Read with getLong, so the default is a Long.
     */
    KEY_LOCAL_TIME_OFFSET(Long.valueOf(0L)),
    HTTPS(true);

    private Object defaultValue;

    LibPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LibPreference";
    }
}
