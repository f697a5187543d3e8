package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * User-info response; the ints start at 0 and user starts as an empty holder.
 */
public class UserInfo implements Serializable {
    public int isNew = 0;
    public int ssw = 0;
    public UserInfo$User user = new UserInfo$User();
}
