/*
 * Calls the /maths/record/sync endpoint with a limit and reads back two counters. buildInput
 * stores the limit; getParams returns it in a new map, and toString puts it in the query of a URL
 * on the secure host. The reply holds success and remain, both zero until a reply fills them.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MathsRecordSync implements Serializable {
    /**
     * Declared long rather than int, so counts past the int range still fit.
     */
    public long success = 0;             // 上传成功的条数

    public long remain = 0;              // 剩余条数

    public static class Input extends InputBase {
        public int limit;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("limit", limit);
            return params;
        }

        private Input(int limit) {
            super();
            this.aClass = MathsRecordSync.class;
            this.url = "/maths/record/sync";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.limit = limit;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/record/sync").append("?");
            builder.append("&limit=").append(limit);
            return builder.toString();
        }

        public static Input buildInput(int limit) {
            return new Input(limit);
        }
    } // class Input end.

} // class MathsRecordSync end.
