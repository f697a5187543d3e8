package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Box of one expression, given by its top-left and down-right corners, all stored as long.
 */
public class OcrOralCalcEvaluate$ExpAreasItem$Coordinate implements Serializable {
    public long topLeftX = 0;            // 题目左上角坐标x

    public long topLeftY = 0;            // 题目左上角坐标y

    public long downRightX = 0;          // 题目右下角坐标x

    public long downRightY = 0;          // 题目右下角坐标y

} // class OcrOralCalcEvaluate$ExpAreasItem$Coordinate end.
