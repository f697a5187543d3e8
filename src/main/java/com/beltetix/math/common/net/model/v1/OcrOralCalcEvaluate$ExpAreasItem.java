package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * One detected expression; its coordinate object exists from construction.
 */
public class OcrOralCalcEvaluate$ExpAreasItem implements Serializable {
    public int expType = 0;              // 表达式类型

    public OcrOralCalcEvaluate$ExpAreasItem$Coordinate coordinate = new OcrOralCalcEvaluate$ExpAreasItem$Coordinate();

} // class OcrOralCalcEvaluate$ExpAreasItem end.
