package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Same fields as OcrOralCalcEvaluate$ImageInfo, but a separate type that cannot be swapped in.
 */
public class OcrPicSearch$ImageInfo implements Serializable {
    public String url = "";              // 图片url

    public int width = 0;                // 图片宽度

    public int height = 0;               // 图片高度

} // class OcrPicSearch$ImageInfo end.
