package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One text with its words; the words list starts empty rather than null.
 */
public class DictationTextWords$ListItem implements Serializable {
    public int textId = 0;               // 文本id

    public String textName = "";         // 文本名称

    public List<DictationTextWords$ListItem$WordsItem> words = new ArrayList<DictationTextWords$ListItem$WordsItem>();

} // class DictationTextWords$ListItem end.
