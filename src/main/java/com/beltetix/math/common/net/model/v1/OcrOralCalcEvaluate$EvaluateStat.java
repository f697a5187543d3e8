package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * correctRate is a double and starts at 0 until assigned.
 */
public class OcrOralCalcEvaluate$EvaluateStat implements Serializable {
    public double correctRate = 0;       // 计算题正确率

} // class OcrOralCalcEvaluate$EvaluateStat end.
