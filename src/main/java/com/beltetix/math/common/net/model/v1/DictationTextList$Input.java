package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the texts of one book, created only through buildInput.
 */
public class DictationTextList$Input extends InputBase {
    public int bookId;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookId", bookId);
        return params;
    }

    private DictationTextList$Input(int bookId) {
        super();
        this.aClass = DictationTextList.class;
        // Must stay equal to the path written in toString.
        this.url = "/maths/dictation/textlist";
        this.antiSpam = false;
        this.antiSpamV2 = true;
        this.method = 1;
        this.bookId = bookId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(HostConfig.getSecureHost());
        builder.append("/maths/dictation/textlist").append("?");
        // An int needs no escaping, so bookId 12 gives /maths/dictation/textlist?&bookId=12 after
        // the host.
        builder.append("&bookId=").append(bookId);
        return builder.toString();
    }

    public static DictationTextList$Input buildInput(int bookId) {
        return new DictationTextList$Input(bookId);
    }
} // class DictationTextList$Input end.
