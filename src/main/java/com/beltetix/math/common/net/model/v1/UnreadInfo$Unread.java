package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

public class UnreadInfo$Unread implements Serializable {
    /**
     * subscribe starts at 0 until a response sets it.
     */
    public int subscribe = 0;
}
