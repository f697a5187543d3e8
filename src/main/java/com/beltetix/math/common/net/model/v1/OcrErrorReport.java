/*
 * Sends an sid and a reason to the /maths/ocr/errorreport endpoint. The reply class has no fields,
 * so only the request data matters here. The Input is built through buildInput. getParams places
 * both strings in a new map unchanged, and toString builds the URL on the secure host with each
 * string encoded.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields, so a reply of this type carries no data of its own.
 */
public class OcrErrorReport implements Serializable {

    public static class Input extends InputBase {
        public String sid;
        public String reason;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            // A null sid or reason goes into the map as a null value, since HashMap accepts null
            // values.
            params.put("sid", sid);
            params.put("reason", reason);
            return params;
        }

        private Input(String sid, String reason) {
            super();
            this.aClass = OcrErrorReport.class;
            this.url = "/maths/ocr/errorreport";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.sid = sid;
            this.reason = reason;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/ocr/errorreport").append("?");
            // Each string is passed through TextUtil.encode before it is appended, unlike the map
            // values.
            builder.append("&sid=").append(TextUtil.encode(sid));
            builder.append("&reason=").append(TextUtil.encode(reason));
            return builder.toString();
        }

        public static Input buildInput(String sid, String reason) {
            return new Input(sid, reason);
        }
    } // class Input end.
} // class OcrErrorReport end.
