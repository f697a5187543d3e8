package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Sync counts, both long, each 0 until set.
 */
public class MathsRecordSync implements Serializable {
    public long success = 0;             // 上传成功的条数

    public long remain = 0;              // 剩余条数

} // class MathsRecordSync end.
