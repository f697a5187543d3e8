package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for /maths/user/userinfo; it sends no parameters, so getParams returns an empty map.
 */
public class UserInfo$Input extends InputBase {
    {
        aClass = UserInfo.class;
        url = "/maths/user/userinfo";
        antiSpam = false;
        antiSpamV2 = true;
        method = 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    private UserInfo$Input () {
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(HostConfig.getSecureHost());
        // With no parameters the string ends in the bare '?'.
        sb.append("/maths/user/userinfo").append("?");
        return sb.toString();
    }
    public static UserInfo$Input buildInput() {
        return new UserInfo$Input();
    }
}
