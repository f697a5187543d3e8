package com.beltetix.math.common.net.model.v1;

import com.baidu.sapi2.social.config.Sex;

import java.io.Serializable;

/**
 * Strings start empty, uid at 0 and sex at Sex.UNKNOWN.
 */
public class UserInfo$User implements Serializable {
    public long uid = 0;
    public String phone = "";
    public String avatar = "";
    public String uname = "";
    public Sex sex = Sex.UNKNOWN;
}
