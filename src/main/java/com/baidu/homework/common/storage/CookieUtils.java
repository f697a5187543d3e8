package com.baidu.homework.common.storage;

import com.baidu.homework.config.NetConfig;

public class CookieUtils {
    /**
     * Puts the login cookies for url into the web views' cookie store.
     */
    public static void syncLoginCookie(String url) {
        NetConfig.getCookieProvider().setWebCookies(url);
    }
}
