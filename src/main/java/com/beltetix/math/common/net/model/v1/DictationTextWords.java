/*
 * Requests the words of texts from one book and holds the nested reply. The Input keeps a book id
 * and the textIds string. getParams passes the string as given, while toString runs it through
 * TextUtil.encode before appending it to the secure-host URL. The reply is a list of ListItem
 * texts, and each one carries its own list of WordsItem entries that repeat the text id and name
 * beside the word data.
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

public class DictationTextWords implements Serializable {
    public List<ListItem> list = new ArrayList<ListItem>();

    public static class Input extends InputBase {
        public int bookId;
        /**
         * Kept as one string: nothing here splits, checks or joins it, so its format is whatever
         * the caller passes to buildInput.
         */
        public String textIds;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("bookId", bookId);
            // Stored as given here; only toString runs it through TextUtil.encode.
            params.put("textIds", textIds);
            return params;
        }

        private Input(int bookId, String textIds) {
            super();
            this.aClass = DictationTextWords.class;
            this.url = "/maths/dictation/textwords";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.bookId = bookId;
            this.textIds = textIds;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/dictation/textwords").append("?");
            builder.append("&bookId=").append(bookId);
            // Only the string value goes through TextUtil.encode; bookId is an int and is appended
            // as digits.
            builder.append("&textIds=").append(TextUtil.encode(textIds));
            return builder.toString();
        }

        public static Input buildInput(int bookId, String textIds) {
            return new Input(bookId, textIds);
        }
    } // class Input end.

    public static class ListItem implements Serializable {
        public int textId = 0;               // 文本id

        public String textName = "";         // 文本名称

        public List<WordsItem> words = new ArrayList<WordsItem>();

        /**
         * Repeats the textId and textName fields of the enclosing ListItem; nothing here links or
         * compares the two copies.
         */
        public static class WordsItem implements Serializable {
            public int textId = 0;               // 文本id

            public String textName = "";         // 文本名称

            public String wordId = "";           // 单词id

            public int wordType = 0;             // 单词类型

            public String wordInfo = "";         // 单词释义

            public String spell = "";            // 音标

            public String audioUrl = "";         // 音频链接

        } // class WordsItem end.

    } // class ListItem end.
} // class DictationTextWords end.
