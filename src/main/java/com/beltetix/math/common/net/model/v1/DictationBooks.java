/*
 * Builds the request for dictation books and holds the reply. Callers get an Input from
 * buildInput, whose constructor sets the response class, endpoint path and flags, and copies the
 * two ids. getParams returns those ids in a new map on each call. toString joins the secure host,
 * the path and the same ids into one URL string. The reply is a list of ListItem entries, each
 * holding a book id and a name.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictationBooks implements Serializable {
    /**
     * Starts as an empty list, so a reply made by the no-argument constructor holds no null list
     * until something assigns one.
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
         * The constructor is private, so code outside DictationBooks gets an Input only through
         * buildInput.
         */
        private Input(int subjectId, int chapterId) {
            super();
            this.aClass = DictationBooks.class;
            this.url = "/maths/dictation/books";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.subjectId = subjectId;
            this.chapterId = chapterId;
        }

        @Override
        public String toString() {
            // With subjectId 3 and chapterId 7, the result is the secure host followed by
            // /maths/dictation/books?&subjectId=3&chapterId=7, with the ints appended as plain
            // digits.
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/dictation/books").append("?");
            builder.append("&subjectId=").append(subjectId);
            builder.append("&chapterId=").append(chapterId);
            return builder.toString();
        }

        public static Input buildInput(int subjectId, int chapterId) {
            return new Input(subjectId, chapterId);
        }
    } // class Input end.

    public static class ListItem implements Serializable {
        public int bookId = 0;               // 书本ID

        public String name = "";             // 书本名称

    } // class ListItem end.
} // class DictationBooks end.
