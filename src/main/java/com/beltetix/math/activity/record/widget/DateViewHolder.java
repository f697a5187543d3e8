/*
 * Holds one date row's label and grid, built by RecordDateAdapter.createHolder and filled in
 * bindGroup.
 */
package com.beltetix.math.activity.record.widget;

import android.widget.GridView;
import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;

public class DateViewHolder implements ViewHolder {
    /**
     * 显示日期
     */
    public TextView dateText;

    /**
     * 图片列表
     */
    public GridView gridView;
}
