package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluation request created only through buildInput. src is its only parameter.
 */
public class OcrOralCalcEvaluate$Input extends InputBase {
    public int src;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("src", src);
        return params;
    }

    private OcrOralCalcEvaluate$Input(int src) {
        super();
        this.aClass = OcrOralCalcEvaluate.class;
        // Same path as the literal in toString; change both together.
        this.url = "/maths/ocr/oralcalcevaluate";
        this.antiSpam = false;
        this.antiSpamV2 = true;
        this.method = 1;
        this.src = src;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(HostConfig.getSecureHost());
        builder.append("/maths/ocr/oralcalcevaluate").append("?");
        // src 2 gives /maths/ocr/oralcalcevaluate?&src=2 after the secure host.
        builder.append("&src=").append(src);
        return builder.toString();
    }

    public static OcrOralCalcEvaluate$Input buildInput(int src) {
        return new OcrOralCalcEvaluate$Input(src);
    }
} // class OcrOralCalcEvaluate$Input end.
