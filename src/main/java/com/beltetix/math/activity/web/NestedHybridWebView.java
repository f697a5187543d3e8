/*
 * Makes the hybrid web view a nested-scrolling child for vertical drags. onTouchEvent offers each
 * move to a nested-scrolling parent first, lets the web view scroll what is left, and hands any
 * overflow past the content's top or bottom back to the parent. On release it measures the drag
 * velocity and offers a fling to the parent. Each step, from start through pre-scroll, scroll and
 * fling to stop, goes through one NestedScrollingChildHelper, and the interface methods delegate
 * to it. nestedYOffset adds up how far the parent moved the view during one gesture, so the
 * velocity tracker sees positions in a steady frame.
 */
package com.beltetix.math.activity.web;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.baidu.homework.common.ui.widget.HybridWebView;

public class NestedHybridWebView extends HybridWebView implements NestedScrollingChild {
    /**
     * Total distance the parent has shifted this view during the current gesture; reset on each
     * ACTION_DOWN.
     */
    private int nestedYOffset;
    private NestedScrollingChildHelper childHelper;
    /**
     * Output array reused for every dispatch; only index 1, the y value, is read.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * Y of the active pointer at the previous event, corrected for any movement of the view by the
     * parent.
     */
    private int lastMotionY;
    /**
     * -1 means no gesture is being tracked.
     */
    private int activePointerId = -1;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    public NestedHybridWebView(Context context) {
        this(context, null);
    }

    public NestedHybridWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedHybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper must exist before setNestedScrollingEnabled runs, because the override below
        // delegates to it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // Fling thresholds in pixels per second, scaled for the screen density.
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    /**
     * Reuses the existing tracker for a new gesture by clearing it, rather than obtaining another.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean retValue = false;

        // Copy used only for the velocity tracker, so its location can be shifted without touching
        // the event the web view handles; it is recycled before returning.
        MotionEvent vtev = MotionEvent.obtain(ev);

        final int actionMasked = MotionEventCompat.getActionMasked(ev);

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                // The web view still receives the down event, so taps and its own scrolling start
                // normally.
                retValue = super.onTouchEvent(ev);
                lastMotionY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                initVelocityTracker();
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                // Moves from a pointer that is no longer present are ignored.
                if (activePointerIndex == -1) {
                    break;
                }
                final int y = (int) ev.getY(activePointerIndex);
                // Positive when the finger moves up. For example, lastMotionY 500 and y 480 give
                // deltaY 20.
                int deltaY = lastMotionY - y;

                vtev.offsetLocation(0, nestedYOffset);

                // The parent may consume part of the move first; the event is shifted by that
                // amount so the web view's own handling sees the adjusted position.
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    deltaY -= scrollOffset[1];
                    vtev.offsetLocation(0, -scrollConsumed[1]);
                    ev.offsetLocation(0, -scrollConsumed[1]);
                    nestedYOffset += scrollConsumed[1];
                }
                // The next delta is measured from the position the finger had after the view
                // moved.
                lastMotionY = y - scrollConsumed[1];
                final boolean notMovedByPreScroll = scrollConsumed[1] == 0;

                // split the move into the part scrolled here and the part left to the nested parent
                int dyUnconsumed = getScrollY() + deltaY;
                // deltaY is only reported as consumed; the web view's own touch handling does the
                // actual scrolling. Example: scrollY 10 and deltaY -30 give -20, so this view
                // reports -10 as consumed and hands -20 to the parent.
                if (dyUnconsumed < 0) {
                    deltaY = -getScrollY();
                } else if (dyUnconsumed > computeVerticalScrollRange()) {
                    final int overScroll = dyUnconsumed - computeVerticalScrollRange();
                    deltaY = computeVerticalScrollRange() - getScrollY();
                    dyUnconsumed = overScroll;
                } else {
                    dyUnconsumed = 0;
                }

                // If the parent moved this view in the window, the tracker copy and lastMotionY
                // are shifted by that amount.
                if (dispatchNestedScroll(0, deltaY, 0, dyUnconsumed, scrollConsumed)) {
                    vtev.offsetLocation(0, scrollConsumed[1]);
                    nestedYOffset += scrollConsumed[1];
                    lastMotionY -= scrollConsumed[1];
                }
                if (scrollConsumed[1] == 0 && notMovedByPreScroll) {
                    // nested scrolling did not move the view, so the web view scrolls itself
                    retValue = super.onTouchEvent(ev);
                } else {
                    // The parent took part of the move, so it is told not to intercept the rest of
                    // the gesture.
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                retValue = super.onTouchEvent(ev);
                VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity in pixels per second (1000 ms window), capped at the maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                if ((Math.abs(initialVelocity) > minFlingVelocity)) {
                    // Negated because the finger moves opposite to the scroll direction.
                    flingAfterDrag(-initialVelocity);
                }
                activePointerId = -1;
                stopNestedScroll();
                recycleVelocityTracker();
                break;
            }
        }
        // DOWN and MOVE events feed the tracker; after UP or CANCEL it has already been recycled
        // and is null, so nothing is added.
        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        return retValue;
    }

    /**
     * The parent may take the whole fling in dispatchNestedPreFling; otherwise it gets the fling
     * with canFling. canFling is false only when at the top and flinging towards it (scrollY 0,
     * velocityY < 0), or at or past the range and flinging down.
     */
    private void flingAfterDrag(int velocityY) {
        final int scrollY = getScrollY();
        final boolean canFling = (scrollY > 0 || velocityY > 0)
                && (scrollY < computeVerticalScrollRange() || velocityY < 0);
        if (!dispatchNestedPreFling(0, velocityY)) {
            dispatchNestedFling(0, velocityY, canFling);
        }
    }

    /**
     * This method and the NestedScrollingChild methods after it delegate to childHelper, which
     * finds the parent in startNestedScroll and does every dispatch.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
