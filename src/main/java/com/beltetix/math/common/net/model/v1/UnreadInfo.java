package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Unread-info response; unread starts as an empty holder, not null.
 */
public class UnreadInfo implements Serializable {
    public UnreadInfo$Unread unread = new UnreadInfo$Unread();
}
