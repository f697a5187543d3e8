package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * totalTime is a long and avgTime a double; nothing here derives one from the other.
 */
public class PracticeReport$Summary implements Serializable {
    public int right = 0;                // 答对题数

    public int wrong = 0;                // 答错题数

    public long totalTime = 0;           // 总耗时

    public double avgTime = 0;           // 平均耗时

} // class PracticeReport$Summary end.
