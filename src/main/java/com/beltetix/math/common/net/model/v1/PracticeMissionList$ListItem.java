package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * One mission. userInfo is created with the item, so it does not start null.
 */
public class PracticeMissionList$ListItem implements Serializable {
    public int missionId = 0;            // 闯关 id

    public String name = "";             // 闯关名称

    public String detailUrl = "";        // 闯关详情url

    public PracticeMissionList$ListItem$UserInfo userInfo = new PracticeMissionList$ListItem$UserInfo();

} // class PracticeMissionList$ListItem end.
