package com.baidu.homework.common.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonFlag {
    /**
     * Cookies ("name=value") that WebSessionCookies sets on every web page's domains.
     */
    public static final List<String> COOKIE_FOR_WEB = new CopyOnWriteArrayList<String>();
}
