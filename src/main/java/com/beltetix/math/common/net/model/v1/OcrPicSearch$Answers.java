package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * count is a separate field; nothing here ties it to the list sizes.
 */
public class OcrPicSearch$Answers implements Serializable {
    public int count = 0;                // 答案数量

    public List<String> tids = new ArrayList<String>();

    public List<String> htmls = new ArrayList<String>();

    public int gzip = 0;

} // class OcrPicSearch$Answers end.
