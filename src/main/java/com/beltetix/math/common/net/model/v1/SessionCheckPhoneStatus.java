/*
 * Asks the server how a phone number should log in and holds the answer as loginType. Input's
 * instance initializer fills the InputBase fields before the private constructor stores the phone.
 * getParams sends the phone raw, while toString URL-encodes it onto the secure host. buildInput is
 * the only way in.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How a phone number logs in: 1 no user yet (register with a verify code), 2 has a password, 3
 * registered without a password (verify code).
 */
public class SessionCheckPhoneStatus implements Serializable {
    /**
     * Stays 0 when no type is set, a value outside the three the class comment lists.
     */
    public int loginType = 0;

    /**
     * Request for /session/submit/checkphone.
     */
    public static class Input extends InputBase {
        {
            // An instance initializer runs before the constructor body, so every Input carries
            // these fields whichever constructor is used.
            aClass = SessionCheckPhoneStatus.class;
            url = "/session/submit/checkphone";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }
        public String phone;
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            return map;
        }

        private Input (String phone) {
            this.phone = phone;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/session/submit/checkphone").append("?");
            // The phone is encoded because it is a free string placed inside the query.
            sb.append("&phone=").append(TextUtil.encode(phone));
            return sb.toString();
        }
        public static Input buildInput(String phone) {
            return new Input(phone);
        }
    }
}
