/*
 * Fetches unread information from "/practice/user/unread" with no request parameters. The outer
 * class is the response shape: a nested Unread object, created eagerly so unread is non-null until
 * replaced, holding an int subscribe that defaults to 0. Input only sets the shared InputBase
 * fields, returns an empty map from getParams and renders the secure host plus path from toString.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.beltetix.math.base.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UnreadInfo implements Serializable {
    public Unread unread = new Unread();

    public static class Input extends InputBase {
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
            // A new empty map on each call, since this request has no parameters.
            return map;
        }

        private Input () {
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/practice/user/unread").append("?");
            return sb.toString();
        }
        public static Input buildInput() {
            return new Input();
        }
    }

    public static class Unread implements Serializable {
        /**
         * Stays 0 unless a value is assigned.
         */
        public int subscribe = 0;
    }
}
