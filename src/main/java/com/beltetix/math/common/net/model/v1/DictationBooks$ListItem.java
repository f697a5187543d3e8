package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * One book. bookId stays 0 and name stays empty until set.
 */
public class DictationBooks$ListItem implements Serializable {
    public int bookId = 0;               // 书本ID

    public String name = "";             // 书本名称

} // class DictationBooks$ListItem end.
