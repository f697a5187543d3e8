/*
 * Describes the login request to "/session/submit/login" and the response it yields. Input carries
 * a phone and a password: getParams hands them over unencoded, while toString joins HostConfig's
 * secure host, the path and both values passed through TextUtil.encode into one query string. The
 * constructor is private, so buildInput is the only way to create an Input from outside.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Sessionlogin implements Serializable {
    /**
     * Response field that starts as the empty string rather than null.
     */
    public String zybuss = "";

    public static class Input extends InputBase {
        {
            // The instance initializer runs before the constructor body, so every Input gets these
            // inherited InputBase settings, with aClass pointing at the enclosing Sessionlogin
            // class.
            aClass = Sessionlogin.class;
            url = "/session/submit/login";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }
        public String phone;
        public String password;
        @Override
        public Map<String, Object> getParams() {
            // Values go in unencoded and may be null, since HashMap accepts null values; encoding
            // happens only in toString.
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", password);
            return map;
        }

        private Input (String phone, String password) {
            this.phone = phone;
            this.password = password;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            // This path literal repeats url from the initializer, so changing one means changing
            // the other.
            sb.append("/session/submit/login").append("?");
            sb.append("&phone=").append(TextUtil.encode(phone));
            sb.append("&password=").append(TextUtil.encode(password));
            return sb.toString();
        }
        public static Input buildInput(String phone, String password) {
            return new Input(phone, password);
        }
    }
}
