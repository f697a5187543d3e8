/*
 * Builds the request for the image upload endpoint and holds the three values its reply carries.
 * The Input holds only a type string. getParams puts that string in a new map unchanged, while
 * toString encodes it with TextUtil.encode and appends it to the secure host and endpoint path. No
 * image bytes are held in this class; the reply has a pid plus an int width and height.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImageUpload implements Serializable {
    public String pid = "";               // 图片 pid

    public int width = 0;                // 图片 width

    public int height = 0;               // 图片 height

    public static class Input extends InputBase {
        public String type;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", type);
            return params;
        }

        private Input(String type) {
            super();
            this.aClass = ImageUpload.class;
            this.url = "/maths/image/fileupload";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.type = type;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/image/fileupload").append("?");
            // The only query value is the encoded type, so the URL ends in ?&type= followed by
            // TextUtil.encode(type).
            builder.append("&type=").append(TextUtil.encode(type));
            return builder.toString();
        }

        public static Input buildInput(String type) {
            return new Input(type);
        }
    } // class Input end.

} // class ImageUpload end.
