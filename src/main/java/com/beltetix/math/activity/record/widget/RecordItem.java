/*
 * One record's thumbnail URL and id, plus the server item they came from. Serializing it also
 * serializes listItem, which must therefore be serializable.
 */
package com.beltetix.math.activity.record.widget;

import com.beltetix.math.common.net.model.v1.RecordList;

import java.io.Serializable;

public class RecordItem implements Serializable{

    public String thumbnailUrl;
    public String recordId;
    public RecordList.ListItem listItem;

    public RecordItem(RecordList.ListItem item, String thumbnail, String recordId) {
        this.thumbnailUrl = thumbnail;
        this.recordId = recordId;
        this.listItem = item;
    }
}
