/*
 * Holds the result of logging in with a phone number and a verify code. Input stores both strings;
 * its instance initializer sets the path, response class and request flags. getParams gives the
 * phone and code unencoded, while toString URL-encodes each onto the secure host after a leading
 * "?&". Instances come only from buildInput.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Login with the verify code sent by /session/submit/passwordtoken; a new phone number gets a new
 * user.
 */
public class Sessionvcodelogin implements Serializable {
    /**
     * Defaults to "", so an unfilled response reads as empty rather than null.
     */
    public String zybuss = "";

    /**
     * Request for /session/submit/vcodelogin.
     */
    public static class Input extends InputBase {
        {
            aClass = Sessionvcodelogin.class;
            url = "/session/submit/vcodelogin";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }
        public String phone;
        public String vcode;
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            // Both values go into the map as given; encoding happens only in toString.
            map.put("phone", phone);
            map.put("vcode", vcode);
            return map;
        }

        private Input (String phone, String vcode) {
            this.phone = phone;
            this.vcode = vcode;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/session/submit/vcodelogin").append("?");
            sb.append("&phone=").append(TextUtil.encode(phone));
            // Each value is encoded separately, so an "&" inside the code cannot split it into
            // another parameter.
            sb.append("&vcode=").append(TextUtil.encode(vcode));
            return sb.toString();
        }
        public static Input buildInput(String phone, String vcode) {
            return new Input(phone, vcode);
        }
    }
}
