package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Search result; imageInfo and answers start as objects, not null.
 */
public class OcrPicSearch implements Serializable {
    public String sid = "";              // sid, 图片识别reqId

    public OcrPicSearch$ImageInfo imageInfo = new OcrPicSearch$ImageInfo();

    public OcrPicSearch$Answers answers = new OcrPicSearch$Answers();

} // class OcrPicSearch end.
