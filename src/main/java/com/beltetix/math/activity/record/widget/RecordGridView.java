/*
 * A grid that takes its full content height instead of scrolling inside its own bounds.
 */
package com.beltetix.math.activity.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RecordGridView extends GridView {
    public RecordGridView(Context context) {
        super(context);
    }

    public RecordGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets every row be measured. The shift keeps that size
        // inside the bits MeasureSpec leaves free beside its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
