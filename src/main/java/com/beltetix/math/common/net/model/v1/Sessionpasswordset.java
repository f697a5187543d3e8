/*
 * Describes the request to "/session/submit/passwordset", carrying phone, password, oldpassword,
 * randtoken and two int values, register and division. getParams hands all six values to the
 * caller unencoded, and toString builds the same set as a query string on HostConfig's secure
 * host, encoding the four strings with TextUtil while appending the ints as decimal text.
 * Instances come only from buildInput, whose argument order matches the private constructor.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Sessionpasswordset implements Serializable {

    public static class Input extends InputBase {
        {
            aClass = Sessionpasswordset.class;
            url = "/session/submit/passwordset";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }
        public String phone;
        public String password;
        public String randtoken;
        public String oldpassword;
        /**
         * register and division are primitives, so both always appear in getParams and toString,
         * as 0 when the caller passes 0.
         */
        public int register;
        public int division;
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", password);
            map.put("randtoken", randtoken);
            map.put("oldpassword", oldpassword);
            // The ints are autoboxed to Integer when put into the map.
            map.put("register", register);
            map.put("division", division);
            return map;
        }

        /**
         * Arguments are stored as given with no checks, so any of the strings may be null.
         */
        private Input (String phone, String password, String randtoken, String oldpassword, int register, int division) {
            this.phone = phone;
            this.password = password;
            this.randtoken = randtoken;
            this.oldpassword = oldpassword;
            this.register = register;
            this.division = division;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/session/submit/passwordset").append("?");
            sb.append("&phone=").append(TextUtil.encode(phone));
            sb.append("&password=").append(TextUtil.encode(password));
            sb.append("&randtoken=").append(TextUtil.encode(randtoken));
            sb.append("&oldpassword=").append(TextUtil.encode(oldpassword));
            // Example: register 1 and division 0 append "&register=1&division=0"; the ints skip
            // TextUtil.encode.
            sb.append("&register=").append(register);
            sb.append("&division=").append(division);
            return sb.toString();
        }
        /**
         * The first four parameters are all String, so the compiler cannot catch password and
         * oldpassword, or any other pair, passed in the wrong order.
         */
        public static Input buildInput(String phone, String password, String randtoken, String oldpassword, int register, int division) {
            return new Input(phone, password, randtoken, oldpassword, register, division);
        }
    }
}
