/*
 * Sends an avatar change to "/maths/user/avatarupdate" carrying one string, pid. getParams puts
 * pid into a new map as is, while toString appends it to the secure host and path after passing it
 * through TextUtil.encode. The response class has no fields, and the private constructor leaves
 * buildInput as the only factory.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserAvatarUpdate implements Serializable {

    public static class Input extends InputBase {
        {
            aClass = UserAvatarUpdate.class;
            url = "/maths/user/avatarupdate";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }
        public String pid;
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            // pid may be null here, because the map accepts null values.
            map.put("pid", pid);
            return map;
        }

        private Input (String pid) {
            this.pid = pid;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/maths/user/avatarupdate").append("?");
            // Result shape: secure host + "/maths/user/avatarupdate?&pid=" + the encoded pid.
            sb.append("&pid=").append(TextUtil.encode(pid));
            return sb.toString();
        }
        public static Input buildInput(String pid) {
            return new Input(pid);
        }
    }
}
