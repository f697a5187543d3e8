package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Words grouped per text; the outer list starts empty, not null.
 */
public class DictationTextWords implements Serializable {
    public List<DictationTextWords$ListItem> list = new ArrayList<DictationTextWords$ListItem>();
} // class DictationTextWords end.
