package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Texts of one book; the list starts empty rather than null.
 */
public class DictationTextList implements Serializable {
    public List<DictationTextList$ListItem> list = new ArrayList<DictationTextList$ListItem>();
} // class DictationTextList end.
