/*
 * Holds one date label and the records under it; getItems returns the live list, which
 * RecordDateAdapter.addGroups appends to when it merges groups.
 */
package com.beltetix.math.activity.record.widget;

import java.util.ArrayList;
import java.util.List;

public class DateGroup {

    private String date;
    private final List<RecordItem> items = new ArrayList<RecordItem>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<RecordItem> getItems() {
        return items;
    }

}
