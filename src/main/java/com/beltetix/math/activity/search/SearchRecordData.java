/*
 * Serializable intent payload: the record items to page through, plus the item to open first,
 * which may be null.
 */
package com.beltetix.math.activity.search;

import com.beltetix.math.activity.record.widget.RecordItem;

import java.io.Serializable;
import java.util.List;

public class SearchRecordData implements Serializable {
    public List<RecordItem> items;
    public RecordItem selected;

    public SearchRecordData(List<RecordItem> items, RecordItem selected) {
        this.items = items;
        this.selected = selected;
    }
}
