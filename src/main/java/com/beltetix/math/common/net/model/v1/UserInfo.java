/*
 * Requests the user profile from "/maths/user/userinfo" without parameters and defines the
 * response shape. UserInfo holds two int fields, isNew and ssw, both 0 by default, and a User
 * created eagerly so it is non-null unless replaced. User's fields default to 0, empty strings and
 * Sex.UNKNOWN, so code reading a fresh object sees no nulls.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.sapi2.social.config.Sex;
import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Serializable {
    public int isNew = 0;
    public int ssw = 0;
    public User user = new User();

    public static class Input extends InputBase {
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
            // A new empty map on each call, since the request takes no parameters.
            return map;
        }

        private Input () {
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/maths/user/userinfo").append("?");
            return sb.toString();
        }
        public static Input buildInput() {
            return new Input();
        }
    }

    public static class User implements Serializable {
        public long uid = 0;
        public String phone = "";
        public String avatar = "";
        public String uname = "";
        /**
         * Uses the same imported Sex enum that UserSexUpdate sends.
         */
        public Sex sex = Sex.UNKNOWN;
    }
}
