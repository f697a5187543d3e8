/*
 * A Scroller whose scrolls always last a fixed number of milliseconds, 300 unless setDuration
 * changes it; both startScroll forms ignore any duration the caller passes and hand the stored one
 * to the base class.
 */
package com.baidu.homework.common.storage;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class FixedDurationScroller extends Scroller {
    private int duration = 300;
    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
