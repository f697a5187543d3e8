package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Holds only practice, which is created with this object, so it does not start null.
 */
public class OcrOralCalcEvaluate$GuideSw implements Serializable {
    public OcrOralCalcEvaluate$GuideSw$Practice practice = new OcrOralCalcEvaluate$GuideSw$Practice();

} // class OcrOralCalcEvaluate$GuideSw end.
