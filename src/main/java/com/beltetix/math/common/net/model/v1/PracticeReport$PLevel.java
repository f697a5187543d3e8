package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Mastery level: name and tips start empty, and level starts at 0.
 */
public class PracticeReport$PLevel implements Serializable {
    public String name = "";             // 掌握程度

    public int level = 0;                // 掌握等级

    public String tips = "";             //提示语

} // class PracticeReport$PLevel end.
