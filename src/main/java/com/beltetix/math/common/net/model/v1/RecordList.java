/*
 * Models one page of history records and the request for it. Each ListItem carries its sid, time,
 * thumbnail, image, rotation, marked areas and a summary of counts. Input takes pn, rn and type
 * and is created through buildInput. It sends them as a map and as a URL on the secure host. The
 * hasmore field tells whether a further page can be requested.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of history records, newest first.
 */
public class RecordList implements Serializable {
    public int syncCount = 0;            // 未同步到账号的记录数

    /**
     * An int flag rather than a boolean, so callers compare it with 1.
     */
    public int hasmore = 0;              // 1：还有下一页

    public List<ListItem> list = new ArrayList<ListItem>();

    /**
     * Serializable, because it travels inside the record pager's intent extra.
     */
    public static class ListItem implements Serializable {
        public String sid = "";

        public long createTime = 0;          // 毫秒

        public String thumbnail = "";

        /**
         * A nested copy of the image's URL and size, distinct from RecordDetail.ImageInfo.
         */
        public ImageInfo imageInfo = new ImageInfo();

        /**
         * Kept as an int; this class does no rotation itself.
         */
        public int rotateAngle = 0;

        /**
         * Each entry marks one area of the image; the list is empty rather than null when there
         * are none.
         */
        public List<ExpAreasItem> expAreas = new ArrayList<ExpAreasItem>();

        public ExpSummary expSummary = new ExpSummary();

        public static class ImageInfo implements Serializable {
            public String url = "";

            public int width = 0;

            public int height = 0;

        } // class ImageInfo end.

        public static class ExpAreasItem implements Serializable {
            public int expType = 0;              // 0：正确

            public Coordinate coordinate = new Coordinate();

            /**
             * A box given by two corners, from top-left to down-right, held as long values.
             */
            public static class Coordinate implements Serializable {
                public long topLeftX = 0;

                public long topLeftY = 0;

                public long downRightX = 0;

                public long downRightY = 0;

            } // class Coordinate end.

        } // class ExpAreasItem end.

        /**
         * Counts per result kind; nothing here checks that right, wrong and unknown add up to
         * total.
         */
        public static class ExpSummary implements Serializable {
            public int total = 0;

            public int right = 0;

            public int wrong = 0;

            public int unknown = 0;

        } // class ExpSummary end.

    } // class ListItem end.

    /**
     * pn is the offset of the first record, rn the page size, type 1 checks and 2 picture searches.
     */
    public static class Input extends InputBase {
        public int pn;
        public int rn;
        public int type;

        /**
         * Reading pn as an offset, the page after pn=0, rn=20 is requested with pn=20.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pn", pn);
            params.put("rn", rn);
            params.put("type", type);
            return params;
        }

        private Input(int pn, int rn, int type) {
            super();
            this.aClass = RecordList.class;
            this.url = "/maths/record/list";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.pn = pn;
            this.rn = rn;
            this.type = type;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/record/list").append("?");
            builder.append("&pn=").append(pn);
            builder.append("&rn=").append(rn);
            // For pn 0, rn 20 and type 1 the URL ends "/maths/record/list?&pn=0&rn=20&type=1".
            builder.append("&type=").append(type);
            return builder.toString();
        }

        public static Input buildInput(int pn, int rn, int type) {
            return new Input(pn, rn, type);
        }
    } // class Input end.

} // class RecordList end.
