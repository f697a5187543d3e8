package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * best is an int that starts at 0 and is the only state here.
 */
public class PracticeMissionList$ListItem$UserInfo implements Serializable {
    public int best = 0;                 // 最佳通关成绩

} // class PracticeMissionList$ListItem$UserInfo end.
