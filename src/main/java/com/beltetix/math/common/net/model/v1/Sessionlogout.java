/*
 * Describes the logout request to "/session/submit/logout", which sends no parameters. Input's
 * getParams returns a new empty map on each call, and toString yields the secure host followed by
 * the path and a bare "?". The private constructor leaves buildInput as the only factory, and the
 * outer class has no fields.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.beltetix.math.base.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Sessionlogout implements Serializable {

    public static class Input extends InputBase {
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

        private Input () {
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            // The path here must stay equal to url in the initializer.
            sb.append("/session/submit/logout").append("?");
            return sb.toString();
        }
        public static Input buildInput() {
            return new Input();
        }
    }
}
