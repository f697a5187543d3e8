/*
 * Animates the owner's pull offset. A Scroller interpolates the distance, and each posted frame
 * passes the step to moveContent as non-interactive movement. owner.scrolling stays true until the
 * run ends.
 */
package com.baidu.homework.common.ui.list.state;

import android.widget.Scroller;

class ScrollRunner implements Runnable {

    final PullToRefreshView owner;
    private Scroller scroller;
    private int lastX;

    public ScrollRunner(PullToRefreshView owner) {
        this.owner = owner;
        scroller = new Scroller(owner.getContext());
    }

    private void cancelScroll() {
        owner.removeCallbacks(this);
    }

    /**
     * Zero becomes -1, so a run still moves one pixel. The scroller goes from 0 to -dx, so dx 50
     * yields steps summing to +50 in the owner's offset.
     */
    public void startScroll(int dx, int duration) {
        if (dx == 0) {
            dx = -1;
        }
        cancelScroll();
        lastX = 0;
        scroller.startScroll(0, 0, -dx, 0, duration);
        owner.scrolling = true;
        owner.post(this);
    }

    @Override
    public void run() {
        Scroller scroller = this.scroller;
        boolean more = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        // The step is the change since the last frame, so rounding in getCurrX never accumulates
        // across frames.
        int diff = lastX - x;
        owner.moveContent(diff, false);
        owner.updateViews();
        if (more) {
            lastX = x;
            owner.post(this);
        } else {
            owner.scrolling = false;
            owner.removeCallbacks(this);
        }
    }
}
