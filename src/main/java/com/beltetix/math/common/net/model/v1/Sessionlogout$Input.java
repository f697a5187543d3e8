package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.beltetix.math.base.HostConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Logout request; it sends no parameters, so getParams returns an empty map.
 */
public class Sessionlogout$Input extends InputBase {
    {
        aClass = Sessionlogout.class;
        url = "/session/submit/logout";
        antiSpam = false;
        antiSpamV2 = true;
        method = 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    private Sessionlogout$Input () {
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(HostConfig.getSecureHost());
        // With no parameters the string ends in the bare '?'.
        sb.append("/session/submit/logout").append("?");
        return sb.toString();
    }
    public static Sessionlogout$Input buildInput() {
        return new Sessionlogout$Input();
    }
}
