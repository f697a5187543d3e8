package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * curNum and rate are both ints that start at 0.
 */
public class OcrOralCalcEvaluate$GuideSw$Practice implements Serializable {
    public int curNum = 0;               // 当前第几题

    public int rate = 0;                 // 做题进度

} // class OcrOralCalcEvaluate$GuideSw$Practice end.
