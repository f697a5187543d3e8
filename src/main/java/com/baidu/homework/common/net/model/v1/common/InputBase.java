/*
 * Base for request descriptions. Subclasses set the response class, path, method code, caching and
 * anti-spam flags, and supply their parameters through getParams.
 */
package com.baidu.homework.common.net.model.v1.common;

import java.util.Map;

public abstract class InputBase {

    public Class aClass;

    public String url;

    public boolean needCache;

    public int method;

    public boolean antiSpam;

    public boolean antiSpamV2;

    private Map<String, String> mExtHeaders;

    public Map<String, String> getExtHeaders() {
        return mExtHeaders;
    }

    public abstract Map<String, Object> getParams();

}
