/*
 * A swipe-back gesture for a FrameLayout. A down event records where the touch started, and it
 * arms tracking only when the view is enabled and the touch lands in the left edge strip.
 * onInterceptTouchEvent takes the gesture from the children once the finger has moved far enough
 * and mostly sideways. onTouchEvent then slides the content after the finger, and on release it
 * either finishes the host activity or snaps back.
 */
package com.baidu.homework.activity.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-to-go-back container: a horizontal swipe that starts at the left edge drags the content
 * along and, once released past a third of the width, finishes the host activity. setEnabled(false)
 * turns it off.
 */
public class SwapBackLayout extends FrameLayout {
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private boolean tracking;

    public SwapBackLayout(Context context) {
        this(context, null);
    }

    public SwapBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwapBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The edge strip is 20 dp converted to pixels, for example 40 px at density 2.0.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    private void start(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        tracking = isEnabled() && downX <= edgeSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            start(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            // Intercepts only rightward movement that is past the slop and larger than the
            // vertical drift, so taps and vertical scrolls still reach the children; for example,
            // dx 30 and dy 10 with a slop of 16 intercepts.
            return tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    scrollTo(-(int) Math.max(0, ev.getX() - downX), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Finishing needs a drag of more than a third of the width, which is over 360 px
                // on a 1080 px view, and a context that is an Activity.
                if (tracking && ev.getX() - downX > getWidth() / 3 && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    scrollTo(0, 0);
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                tracking = false;
                break;
        }
        return tracking;
    }
}
