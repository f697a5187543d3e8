package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Image data: url starts empty and both dimensions start at 0.
 */
public class OcrOralCalcEvaluate$ImageInfo implements Serializable {
    public String url = "";              // 图片url

    public int width = 0;                // 图片宽度

    public int height = 0;               // 图片高度

} // class OcrOralCalcEvaluate$ImageInfo end.
