/*
 * A view pager that, on the first or last page, turns a quick horizontal fling into a
 * GuideListener callback instead of a page change, and that can be locked so it ignores touches.
 * dispatchTouchEvent records the down position and starts a VelocityTracker. onTouchEvent checks
 * each move against the distance, speed and vertical-drift thresholds that init derives from
 * screen density. The pager's own touch handling is wrapped so that an IllegalArgumentException or
 * ArrayIndexOutOfBoundsException is printed and the event is reported as not handled.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.baidu.homework.common.ui.widget.SecureViewPager;

public class FixedViewPager extends SecureViewPager {
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen on an edge page; move events measure
     * their distance from here.
     */
    private float downX;
    private float downY;
    /**
     * Edge-swipe handling is switched on separately for the first page and for the last page by
     * these two flags.
     */
    private boolean handleFirstPageSwipe = false;
    private boolean handleLastPageSwipe = false;
    private GuideListener listener;
    private float maxVerticalDrift = 45.0f;
    private float minDragDistance = 30.0f;
    private float minVelocity = 500.0f;
    private boolean locked;
    private float edgeVelocity = 500.0f;
    /**
     * Obtained or cleared on each edge-page down event, and recycled once a swipe fires.
     */
    private VelocityTracker velocityTracker;
    // 最小滑动距离
    private int touchSlop = 16;

    /**
     * Thresholds are converted from dp to pixels with the display density; at density 2.0 the
     * vertical drift limit is 60 px, the minimum fling 600 px/s and the right-swipe fling 2000
     * px/s.
     */
    private void init(Context context) {
        this.locked = false;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // touchSlop is already in pixels, so it is used as is.
        this.minDragDistance = (float) this.touchSlop;
        this.maxVerticalDrift = 30.0f * density;
        this.minVelocity = 300.0f * density;
        this.edgeVelocity = 1000.0f * density;
    }

    public FixedViewPager(Context context) {
        super(context);
        init(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private boolean isLastPage() {
        // False when getAdapter() is null or getAdapter().getCount() is not positive.
        return getAdapter() != null && getAdapter().getCount() > 0 && getCurrentItem() == getAdapter().getCount() - 1;
    }

    private boolean isFirstPage() {
        return getAdapter() != null && getAdapter().getCount() > 0 && getCurrentItem() == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 0 is MotionEvent.ACTION_DOWN; the tracker is reused across gestures and cleared rather
        // than obtained again.
        if (((this.handleLastPageSwipe && isLastPage()) || (this.handleFirstPageSwipe && isFirstPage())) && ev.getAction() == 0) {
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            } else {
                this.velocityTracker.clear();
            }
            this.downX = ev.getRawX();
            this.downY = ev.getRawY();
            this.velocityTracker.addMovement(ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (ArrayIndexOutOfBoundsException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.locked) {
            if ((this.handleLastPageSwipe && isLastPage()) || (this.handleFirstPageSwipe && isFirstPage())) {
                float dragDistance;
                boolean swipeLeft = false;
                boolean swipeRight = false;
                boolean draged = false;
                boolean velocityEnough = false;
                boolean yDriftEnough = false;
                switch (ev.getAction()) {
                    // 2 is MotionEvent.ACTION_MOVE; only moves can trigger a swipe, and only after
                    // a down event has started the tracker.
                    case 2:
                        if (this.velocityTracker != null) {
                            this.velocityTracker.addMovement(ev);
                            // Velocity is computed in pixels per second.
                            this.velocityTracker.computeCurrentVelocity(1000);
                            if (this.downX - ev.getRawX() > 0.0f) {
                                swipeLeft = true;
                            }
                            if (swipeLeft) {
                                dragDistance = this.downX - ev.getRawX();
                                if (dragDistance > this.minDragDistance) {
                                    draged = true;
                                }
                            } else {
                                dragDistance = ev.getRawX() - this.downX;
                                if (dragDistance > this.minDragDistance) {
                                    draged = true;
                                }
                            }
                            // A rightward swipe also needs a fling faster than edgeVelocity, a
                            // higher bar than the minVelocity that leftward swipes must pass.
                            if (!(swipeLeft || !draged || Math.abs(this.velocityTracker.getXVelocity()) <= this.edgeVelocity)) {
                                swipeRight = true;
                            }
                            if (Math.abs(ev.getRawY() - this.downY) < this.maxVerticalDrift) {
                                yDriftEnough = true;
                            }
                            if (Math.abs(this.velocityTracker.getXVelocity()) > this.minVelocity) {
                                velocityEnough = true;
                            }
                            // Example at density 2.0 with a 32 px slop: a down at x=500 and a move
                            // to x=440, within 60 px vertically and at 800 px/s, is a 60 px left
                            // swipe, so onNext fires on the last page.
                            if (draged && velocityEnough && yDriftEnough) {
                                if (this.handleLastPageSwipe && swipeLeft && isLastPage()) {
                                    if (this.listener != null) {
                                        this.listener.onNext();
                                    }
                                } else if (this.handleFirstPageSwipe && swipeRight && !swipeLeft && isFirstPage() && this.listener != null) {
                                    this.listener.onPrevious();
                                }
                                // The tracker is dropped after a swipe fires, so later moves in
                                // the same gesture skip this check until the next down.
                                if (this.velocityTracker != null) {
                                    this.velocityTracker.recycle();
                                    this.velocityTracker = null;
                                }
                                // Returning here without calling the pager keeps it from also
                                // scrolling for this move.
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, touches are never intercepted from children, and onTouchEvent likewise
        // returns false.
        if (!this.locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
