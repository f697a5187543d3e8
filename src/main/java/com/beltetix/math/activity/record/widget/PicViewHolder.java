/*
 * Caches one grid cell's views in the cell's tag, so RecordPicAdapter.getView can reuse them.
 */
package com.beltetix.math.activity.record.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;

class PicViewHolder {
    RecyclingImageView picture;
    ImageView badge;
    TextView text;
}
