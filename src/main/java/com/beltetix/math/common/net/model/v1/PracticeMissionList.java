package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Missions of one page; the list starts empty rather than null.
 */
public class PracticeMissionList implements Serializable {
    public List<PracticeMissionList$ListItem> list = new ArrayList<PracticeMissionList$ListItem>();
} // class PracticeMissionList end.
