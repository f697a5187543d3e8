package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Report result. rightRatio is an int; pLevel and summary are created up front, so neither starts
 * null.
 */
public class PracticeReport implements Serializable {
    public int rightRatio = 0;           // 正确率

    public PracticeReport$PLevel pLevel = new PracticeReport$PLevel();

    public PracticeReport$Summary summary = new PracticeReport$Summary();

} // class PracticeReport end.
