package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

public class DictationTextList$ListItem implements Serializable {
    public int textId = 0;               // 课文ID

    public String name = "";             // 课文名称

} // class DictationTextList$ListItem end.
