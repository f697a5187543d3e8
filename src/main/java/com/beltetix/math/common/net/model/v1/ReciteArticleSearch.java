/*
 * Searches articles by keyword within one book and holds the matching items. Input carries the
 * bookId and the keyword and is created through buildInput. getParams puts the keyword into the
 * map as given, while toString URL-encodes it with TextUtil.encode before placing it on the secure
 * host.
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

public class ReciteArticleSearch implements Serializable {
    /**
     * Starts empty, so an instance whose list is never filled reads as no matches.
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    public static class Input extends InputBase {
        public int bookId;
        public String keyword;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("bookId", bookId);
            // The raw keyword goes into the map; encoding happens only in toString.
            params.put("keyword", keyword);
            return params;
        }

        private Input(int bookId, String keyword) {
            super();
            this.aClass = ReciteArticleSearch.class;
            this.url = "/maths/recite/articlesearch";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.bookId = bookId;
            this.keyword = keyword;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/recite/articlesearch").append("?");
            builder.append("&bookId=").append(bookId);
            // Encoding keeps spaces, "&" and non-ASCII text in the keyword from breaking the query
            // string.
            builder.append("&keyword=").append(TextUtil.encode(keyword));
            return builder.toString();
        }

        public static Input buildInput(int bookId, String keyword) {
            return new Input(bookId, keyword);
        }
    } // class Input end.

    /**
     * This has fewer fields than the article-list item: there is no dynasty.
     */
    public static class ListItem implements Serializable {
        public int articleId = 0;

        public String title = "";

        public String authorName = "";

        public String brief = "";

    } // class ListItem end.
} // class ReciteArticleSearch end.
