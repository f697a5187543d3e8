/*
 * Requests the detail of one record, identified by its sid string, and holds the image plus
 * picture-search results. ImageInfo carries the URL and pixel size. PicSearch carries lists of
 * HTML strings and tids along with a count. Input is built through buildInput; it sends sid raw in
 * the map and URL-encoded in toString.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored picture-search answer of one history record.
 */
public class RecordDetail implements Serializable {
    /**
     * Both nested objects start non-null, so a fresh instance reads as an empty result.
     */
    public ImageInfo imageInfo = new ImageInfo();

    public PicSearch picSearch = new PicSearch();

    public static class ImageInfo implements Serializable {
        public String url = "";

        public int width = 0;

        public int height = 0;

    } // class ImageInfo end.

    public static class PicSearch implements Serializable {
        /**
         * htmls and tids are separate lists with a separate count; nothing in this class ties
         * their sizes together.
         */
        public List<String> htmls = new ArrayList<String>();

        public int count = 0;

        public List<String> tids = new ArrayList<String>();

    } // class PicSearch end.

    public static class Input extends InputBase {
        public String sid;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            // The raw sid goes into the map; the encoded form appears only in the URL string.
            params.put("sid", sid);
            return params;
        }

        private Input(String sid) {
            super();
            this.aClass = RecordDetail.class;
            this.url = "/maths/record/detail";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.sid = sid;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/record/detail").append("?");
            // The sid is a free string, so it is encoded before being put in the query.
            builder.append("&sid=").append(TextUtil.encode(sid));
            return builder.toString();
        }

        public static Input buildInput(String sid) {
            return new Input(sid);
        }
    } // class Input end.

} // class RecordDetail end.
