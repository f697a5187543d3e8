package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.UrlCodec;
import com.beltetix.math.base.HostConfig;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Report submission for one practice. upload travels as a single string and qType as an int.
 */
public class PracticeReport$Input extends InputBase {
    public String pId;
    public String upload;
    public int qType;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pId", pId);
        // upload goes in unescaped. Only toString encodes it, together with pId.
        params.put("upload", upload);
        params.put("qType", qType);
        return params;
    }

    private PracticeReport$Input(String pId, String upload, int qType) {
        super();
        this.aClass = PracticeReport.class;
        this.url = "/maths/practice/report";
        this.antiSpam = false;
        this.antiSpamV2 = true;
        this.method = 1;
        this.pId = pId;
        this.upload = upload;
        this.qType = qType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(HostConfig.getSecureHost());
        builder.append("/maths/practice/report").append("?");
        builder.append("&pId=").append(UrlCodec.encode(pId));
        builder.append("&upload=").append(UrlCodec.encode(upload));
        // qType is appended as plain digits; both strings before it are encoded first.
        builder.append("&qType=").append(qType);
        return builder.toString();
    }

    public static PracticeReport$Input buildInput(String pId, String upload, int qType) {
        return new PracticeReport$Input(pId, upload, qType);
    }
} // class PracticeReport$Input end.
