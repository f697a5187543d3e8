package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.UrlCodec;
import com.beltetix.math.base.HostConfig;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged question request keyed by the string pId, with a lower-case p and an upper-case I.
 */
public class PracticeQuestions$Input extends InputBase {
    public String pId;
    public int pn;
    public int rn;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key case must match exactly, as "pId", the same as in toString.
        params.put("pId", pId);
        params.put("pn", pn);
        params.put("rn", rn);
        return params;
    }

    private PracticeQuestions$Input(String pId, int pn, int rn) {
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
        // pId is escaped here but not in getParams. pn and rn are appended as plain digits.
        builder.append("&pId=").append(UrlCodec.encode(pId));
        builder.append("&pn=").append(pn);
        builder.append("&rn=").append(rn);
        return builder.toString();
    }

    public static PracticeQuestions$Input buildInput(String pId, int pn, int rn) {
        return new PracticeQuestions$Input(pId, pn, rn);
    }
} // class PracticeQuestions$Input end.
