package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Books for one subject and chapter; the list starts empty, not null.
 */
public class DictationBooks implements Serializable {
    public List<DictationBooks$ListItem> list = new ArrayList<DictationBooks$ListItem>();
} // class DictationBooks end.
