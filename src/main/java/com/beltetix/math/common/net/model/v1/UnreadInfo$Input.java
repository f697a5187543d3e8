package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.beltetix.math.base.HostConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for /practice/user/unread; it sends no parameters, so getParams returns an empty map.
 */
public class UnreadInfo$Input extends InputBase {
    {
        aClass = UnreadInfo.class;
        url = "/practice/user/unread";
        antiSpam = false;
        antiSpamV2 = true;
        method = 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    private UnreadInfo$Input () {
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(HostConfig.getSecureHost());
        // With no parameters the string ends in the bare '?'.
        sb.append("/practice/user/unread").append("?");
        return sb.toString();
    }
    public static UnreadInfo$Input buildInput() {
        return new UnreadInfo$Input();
    }
}
