/*
 * Requests one page of articles for a book and holds the returned list together with a hasMore
 * flag. Input carries bookId, pn and rn and is made only through buildInput. Both getParams and
 * toString expose those three values, the second as a URL on the secure host. Each ListItem
 * describes one article in brief.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReciteAritcleList implements Serializable {
    /**
     * Starts as an empty list rather than null, so code can iterate it even before any items are
     * set.
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    /**
     * A page caller can use this to decide whether to request another pn.
     */
    public boolean hasMore = false;

    public static class Input extends InputBase {
        public int bookId;
        public int pn;
        public int rn;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("bookId", bookId);
            params.put("pn", pn);
            params.put("rn", rn);
            return params;
        }

        private Input(int bookId, int pn, int rn) {
            super();
            this.aClass = ReciteAritcleList.class;
            this.url = "/maths/recite/articlelist";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.bookId = bookId;
            this.pn = pn;
            this.rn = rn;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            // The query begins with "?&", for example "?&bookId=3&pn=0&rn=20".
            builder.append("/maths/recite/articlelist").append("?");
            builder.append("&bookId=").append(bookId);
            builder.append("&pn=").append(pn);
            builder.append("&rn=").append(rn);
            return builder.toString();
        }

        public static Input buildInput(int bookId, int pn, int rn) {
            return new Input(bookId, pn, rn);
        }
    } // class Input end.

    /**
     * Its fields start as 0 or "" instead of null.
     */
    public static class ListItem implements Serializable {
        public int articleId = 0;

        public String title = "";

        public String dynasty = "";

        public String authorName = "";

        public String brief = "";

    } // class ListItem end.
} // class ReciteAritcleList end.
