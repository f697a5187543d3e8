/*
 * Requests the book list for a subject and chapter, and holds each book's id and name. Input is
 * created through buildInput and stores both ids. getParams returns them as a map, and toString
 * builds the matching URL on the secure host, which begins with "?&".
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReciteBooks implements Serializable {
    /**
     * Starts empty rather than null.
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    public static class Input extends InputBase {
        public int subjectId;
        public int chapterId;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjectId", subjectId);
            params.put("chapterId", chapterId);
            return params;
        }

        /**
         * Fills the InputBase fields for "/maths/recite/books" together with the two ids.
         */
        private Input(int subjectId, int chapterId) {
            super();
            this.aClass = ReciteBooks.class;
            this.url = "/maths/recite/books";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.subjectId = subjectId;
            this.chapterId = chapterId;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/recite/books").append("?");
            builder.append("&subjectId=").append(subjectId);
            builder.append("&chapterId=").append(chapterId);
            // For subject 1 and chapter 4 this yields host +
            // "/maths/recite/books?&subjectId=1&chapterId=4".
            return builder.toString();
        }

        public static Input buildInput(int subjectId, int chapterId) {
            return new Input(subjectId, chapterId);
        }
    } // class Input end.

    /**
     * bookId defaults to 0 and name to "".
     */
    public static class ListItem implements Serializable {
        public int bookId = 0;

        public String name = "";

    } // class ListItem end.
} // class ReciteBooks end.
