package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Picture search request. It takes the same int src parameter as the oral calculation request.
 */
public class OcrPicSearch$Input extends InputBase {
    public int src;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("src", src);
        return params;
    }

    private OcrPicSearch$Input(int src) {
        super();
        this.aClass = OcrPicSearch.class;
        // Must match the path literal in toString.
        this.url = "/maths/ocr/picsearch";
        this.antiSpam = false;
        this.antiSpamV2 = true;
        this.method = 1;
        this.src = src;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(HostConfig.getSecureHost());
        builder.append("/maths/ocr/picsearch").append("?");
        // src 1 gives /maths/ocr/picsearch?&src=1 after the host.
        builder.append("&src=").append(src);
        return builder.toString();
    }

    public static OcrPicSearch$Input buildInput(int src) {
        return new OcrPicSearch$Input(src);
    }
} // class OcrPicSearch$Input end.
