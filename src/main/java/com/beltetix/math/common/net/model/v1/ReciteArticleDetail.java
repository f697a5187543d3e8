/*
 * Requests one article by id and models it as a nested tree. An Article holds a title, an author
 * and paragraphs. Each paragraph holds sentences, and each sentence carries an origin string and a
 * spell string. Every object and list in the tree starts out non-null, so callers can walk
 * article, paragraphs and sentences without null checks on a fresh instance. The page string sits
 * beside the article at the top level.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReciteArticleDetail implements Serializable {
    /**
     * Created up front, so article.aTitle.name is "" rather than throwing on a new instance.
     */
    public Article article = new Article();

    public String page = "";

    public static class Input extends InputBase {
        public int articleId;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("articleId", articleId);
            return params;
        }

        /**
         * articleId is the only parameter, sent both in the map and in the URL.
         */
        private Input(int articleId) {
            super();
            this.aClass = ReciteArticleDetail.class;
            this.url = "/maths/recite/articledetail";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.articleId = articleId;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/recite/articledetail").append("?");
            // The int is appended as is, for example "?&articleId=42".
            builder.append("&articleId=").append(articleId);
            return builder.toString();
        }

        public static Input buildInput(int articleId) {
            return new Input(articleId);
        }
    } // class Input end.

    public static class Article implements Serializable {
        public ATitle aTitle = new ATitle();

        public Author author = new Author();

        /**
         * Paragraphs are kept in list order, and each one's sentences are ordered the same way.
         */
        public List<ParagraphsItem> paragraphs = new ArrayList<ParagraphsItem>();

        public static class ATitle implements Serializable {
            public String name = "";

            public String spell = "";

        } // class ATitle end.

        public static class Author implements Serializable {
            public String name = "";

            public String dynasty = "";

        } // class Author end.

        /**
         * Each paragraph is only a list of sentences; it holds no text of its own.
         */
        public static class ParagraphsItem implements Serializable {
            public List<SentencesItem> sentences = new ArrayList<SentencesItem>();

            /**
             * origin and spell are paired per sentence; both default to "".
             */
            public static class SentencesItem implements Serializable {
                public String origin = "";

                public String spell = "";

            } // class SentencesItem end.

        } // class ParagraphsItem end.

    } // class Article end.
} // class ReciteArticleDetail end.
