/*
 * RecordDateAdapter calls this with the record whose grid cell was tapped.
 */
package com.beltetix.math.activity.record.widget;

public interface RecordClickListener {
    void onRecordClick(RecordItem item);
}
