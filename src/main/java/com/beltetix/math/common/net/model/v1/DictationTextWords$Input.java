package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.UrlCodec;
import com.beltetix.math.base.HostConfig;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the words of chosen texts in one book. All the text ids travel as one string.
 */
public class DictationTextWords$Input extends InputBase {
    public int bookId;
    public String textIds;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookId", bookId);
        // Stored as given here; only toString runs it through UrlCodec.encode.
        params.put("textIds", textIds);
        return params;
    }

    private DictationTextWords$Input(int bookId, String textIds) {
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
        // Only the string field is encoded. bookId is appended as its plain decimal digits.
        builder.append("&textIds=").append(UrlCodec.encode(textIds));
        return builder.toString();
    }

    public static DictationTextWords$Input buildInput(int bookId, String textIds) {
        return new DictationTextWords$Input(bookId, textIds);
    }
} // class DictationTextWords$Input end.
