package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluation result. imageInfo, expAreas, evaluateStat and guideSw are all created up front, so
 * none starts null.
 */
public class OcrOralCalcEvaluate implements Serializable {
    public String sid = "";              // ocr图片识别 id

    public OcrOralCalcEvaluate$ImageInfo imageInfo = new OcrOralCalcEvaluate$ImageInfo();

    public int rotateAngle = 0;          // 旋转角度

    public List<OcrOralCalcEvaluate$ExpAreasItem> expAreas = new ArrayList<OcrOralCalcEvaluate$ExpAreasItem>();

    public OcrOralCalcEvaluate$EvaluateStat evaluateStat = new OcrOralCalcEvaluate$EvaluateStat();

    public OcrOralCalcEvaluate$GuideSw guideSw = new OcrOralCalcEvaluate$GuideSw();

} // class OcrOralCalcEvaluate end.
