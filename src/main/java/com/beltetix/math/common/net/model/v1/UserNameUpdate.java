/*
 * Sends the string uname to "/maths/user/nameupdate". getParams returns it unencoded in a new map,
 * while toString appends TextUtil.encode(uname) after the secure host and path. The private
 * constructor leaves buildInput as the only factory, and the response class itself has no fields.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserNameUpdate implements Serializable {

    public static class Input extends InputBase {
        {
            aClass = UserNameUpdate.class;
            url = "/maths/user/nameupdate";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }
        public String uname;
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("uname", uname);
            return map;
        }

        private Input (String uname) {
            this.uname = uname;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/maths/user/nameupdate").append("?");
            // Example: uname "abc" yields secure host + "/maths/user/nameupdate?&uname=" followed
            // by TextUtil.encode("abc").
            sb.append("&uname=").append(TextUtil.encode(uname));
            return sb.toString();
        }
        public static Input buildInput(String uname) {
            return new Input(uname);
        }
    }
}
