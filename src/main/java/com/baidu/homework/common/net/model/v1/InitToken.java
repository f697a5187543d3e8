/*
 * Describes the request and response for the /napi/user/antispam call. The outer class holds the
 * returned data string, and Input is the request, created through buildInput. Input fills in the
 * InputBase settings and supplies the single data parameter through getParams.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.storage.TextUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InitToken implements Serializable {
    /**
     * Starts empty so a response lacking the field still leaves data non-null.
     */
    public String data = "";

    public static class Input extends InputBase {
        public String data;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("data", data);
            return map;
        }

        private Input(String data) {
            this.aClass = InitToken.class;
            this.url = "/napi/user/antispam";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.data = data;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Builds the full request URL text from the server host, the path and the encoded
            // data. The map from getParams carries the same data unencoded.
            sb.append(com.baidu.homework.app.ServerConfig.getHost());
            sb.append("/napi/user/antispam").append("?");
            sb.append("&data=").append(TextUtil.encode(data));
            return sb.toString();
        }

        public static Input buildInput(String data) {
            return new Input(data);
        }
    }
}
