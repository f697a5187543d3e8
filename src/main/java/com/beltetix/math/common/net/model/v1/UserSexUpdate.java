/*
 * Sends a Sex value to "/maths/user/sexupdate". getParams puts the enum constant itself into the
 * map, while toString writes its ordinal, the zero-based declaration position, so the two forms
 * differ. Reordering the Sex constants would change the number in the URL. buildInput is the only
 * way to construct an Input.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.sapi2.social.config.Sex;
import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserSexUpdate implements Serializable {

    public static class Input extends InputBase {
        {
            aClass = UserSexUpdate.class;
            url = "/maths/user/sexupdate";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }
        public Sex sex;
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("sex", sex);
            return map;
        }

        private Input (Sex sex) {
            this.sex = sex;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getSecureHost());
            sb.append("/maths/user/sexupdate").append("?");
            // sex must be non-null here, because ordinal() is called on it; getParams has no such
            // requirement.
            sb.append("&sex=").append(sex.ordinal());
            return sb.toString();
        }
        public static Input buildInput(Sex sex) {
            return new Input(sex);
        }
    }
}
