/*
 * Fetches the questions for one pId from /maths/practice/questions and holds them. The Input keeps
 * the pId string and two ints. getParams passes pId unchanged, while toString encodes it with
 * TextUtil.encode and appends the ints as digits. The reply is a list of QuestionsItem entries,
 * each with an id, a long type code, the question text, a list of extra strings and the answer.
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

public class PracticeQuestions implements Serializable {
    public List<QuestionsItem> questions = new ArrayList<QuestionsItem>();

    public static class Input extends InputBase {
        public String pId;
        public int pn;
        public int rn;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pId", pId);
            params.put("pn", pn);
            params.put("rn", rn);
            return params;
        }

        private Input(String pId, int pn, int rn) {
            super();
            this.aClass = PracticeQuestions.class;
            this.url = "/maths/practice/questions";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.pId = pId;
            this.pn = pn;
            this.rn = rn;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/practice/questions").append("?");
            // Only pId is encoded; pn and rn are ints appended as digits, so they hold no
            // characters that need it.
            builder.append("&pId=").append(TextUtil.encode(pId));
            builder.append("&pn=").append(pn);
            builder.append("&rn=").append(rn);
            return builder.toString();
        }

        public static Input buildInput(String pId, int pn, int rn) {
            return new Input(pId, pn, rn);
        }
    } // class Input end.

    public static class QuestionsItem implements Serializable {
        public String tid = "";              // 题目id

        public long qType = 0;               // 题目类型

        public String question = "";         // 题目内容

        /**
         * Starts empty and holds plain strings; this class does not define their meaning.
         */
        public List<String> qExtra = new ArrayList<String>();

        public String answer = "";           // 题目答案

    } // class QuestionsItem end.
} // class PracticeQuestions end.
