/*
 * A VideoView that takes its measured size straight from the parent's measure specs, so it fills
 * the space the layout gives it.
 */
package com.beltetix.math.activity.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ScaleVideoView extends VideoView {
    public ScaleVideoView(Context context) {
        super(context);
    }

    public ScaleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for EXACTLY or AT_MOST and 0 when UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
