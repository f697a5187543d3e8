/*
 * Calls the /maths/ocr/picsearch endpoint with one int src and holds the reply. The private
 * constructor fills in the response class, path and flags. getParams returns src as a map entry,
 * and toString returns it as a query on the secure host. The reply carries the sid, the image info
 * and an Answers block whose count, tids and htmls sit side by side.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrPicSearch implements Serializable {
    public String sid = "";              // sid, 图片识别reqId

    public ImageInfo imageInfo = new ImageInfo();

    public Answers answers = new Answers();

    public static class Answers implements Serializable {
        public int count = 0;                // 答案数量

        /**
         * tids and htmls are separate lists; nothing here makes their sizes match each other or
         * match count.
         */
        public List<String> tids = new ArrayList<String>();

        public List<String> htmls = new ArrayList<String>();

        /**
         * Stored as an int; nothing in this class reads it or changes htmls according to it.
         */
        public int gzip = 0;

    } // class Answers end.

    /**
     * Same fields as OcrOralCalcEvaluate.ImageInfo, but a separate type that cannot be swapped in.
     */
    public static class ImageInfo implements Serializable {
        public String url = "";              // 图片url

        public int width = 0;                // 图片宽度

        public int height = 0;               // 图片高度

    } // class ImageInfo end.

    public static class Input extends InputBase {
        public int src;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("src", src);
            return params;
        }

        private Input(int src) {
            super();
            this.aClass = OcrPicSearch.class;
            this.url = "/maths/ocr/picsearch";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.src = src;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/ocr/picsearch").append("?");
            builder.append("&src=").append(src);
            return builder.toString();
        }

        public static Input buildInput(int src) {
            return new Input(src);
        }
    } // class Input end.

} // class OcrPicSearch end.
