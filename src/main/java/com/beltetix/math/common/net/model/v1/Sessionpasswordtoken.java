/*
 * Describes the request to "/session/submit/passwordtoken" taking a phone number and an int
 * division. getParams returns both values unencoded, with division boxed, and toString appends
 * them to the secure host and path, passing only phone through TextUtil.encode. buildInput wraps
 * the private constructor, so it is the only way to get an Input from outside.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Sessionpasswordtoken implements Serializable {

    public static class Input extends InputBase {
        {
            aClass = Sessionpasswordtoken.class;
            url = "/session/submit/passwordtoken";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }
        public String phone;
        /**
         * A primitive, so division is always sent, as 0 if the caller passes 0.
         */
        public int division;
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("division", division);
            return map;
        }

        private Input (String phone, int division) {
            this.phone = phone;
            this.division = division;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/session/submit/passwordtoken").append("?");
            sb.append("&phone=").append(TextUtil.encode(phone));
            // Example: division 2 appends "&division=2" as plain decimal text.
            sb.append("&division=").append(division);
            return sb.toString();
        }
        public static Input buildInput(String phone, int division) {
            return new Input(phone, division);
        }
    }
}
