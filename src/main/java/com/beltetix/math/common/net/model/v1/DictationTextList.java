/*
 * Pairs the request for one book's text list with the reply that comes back. buildInput creates
 * the Input, and its constructor fills in the response class, endpoint path, flags and the book
 * id. getParams returns that single id as a map entry, and toString returns it as a query on the
 * secure host. The reply is a list of ListItem entries, each holding a text id and a name.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictationTextList implements Serializable {
    public List<ListItem> list = new ArrayList<ListItem>();

    public static class Input extends InputBase {
        public int bookId;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("bookId", bookId);
            return params;
        }

        private Input(int bookId) {
            super();
            this.aClass = DictationTextList.class;
            this.url = "/maths/dictation/textlist";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.bookId = bookId;
        }

        @Override
        public String toString() {
            // For bookId 12, this yields the secure host plus
            // /maths/dictation/textlist?&bookId=12.
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/dictation/textlist").append("?");
            builder.append("&bookId=").append(bookId);
            return builder.toString();
        }

        public static Input buildInput(int bookId) {
            return new Input(bookId);
        }
    } // class Input end.

    public static class ListItem implements Serializable {
        public int textId = 0;               // 课文ID

        public String name = "";             // 课文名称

    } // class ListItem end.
} // class DictationTextList end.
