/*
 * Snaps a partly scrolled app bar to fully expanded or fully collapsed when a touch or a non-touch
 * nested scroll ends, so the header is not left half shown. onAttachedToWindow finds the
 * AppBarLayout and the header FrameLayout inside it. dispatchTouchEvent then reads the bar's
 * offset on every event, while a GestureDetector fed the same events sets verticalFling. DOWN
 * records the starting offset, MOVE marks a drag once the bar sits between its limits, and UP or
 * CANCEL picks the end state and resets the shared flags.
 */
package com.beltetix.math.activity.search.typed;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CustomCoordinatorLayout extends CoordinatorLayout {

    AppBarLayout appBarLayout;
    FrameLayout headerLayout;
    /**
     * Set by the gesture listener when a fling is more vertical than horizontal, and cleared at
     * the end of each gesture in dispatchTouchEvent.
     */
    boolean verticalFling;
    /**
     * Collapse offset at ACTION_DOWN, compared with the offset at release to tell which way the
     * bar was dragged.
     */
    private int downOffset;
    /**
     * True once a MOVE has seen the bar strictly between expanded and collapsed.
     */
    private boolean isDragging;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityY) > Math.abs(velocityX)) {
                verticalFling = true;
            }
            return true;
        }
    };
    private GestureDetector gestureDetector;

    public CustomCoordinatorLayout(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Searched only while unset, so a reattach keeps the views found first; only direct
        // children are examined, and the first match wins.
        if (appBarLayout == null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof AppBarLayout) {
                    appBarLayout = (AppBarLayout) child;
                    break;
                }
            }
        }
        if (headerLayout == null && appBarLayout != null) {
            int childCount = appBarLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = appBarLayout.getChildAt(i);
                if (child instanceof FrameLayout) {
                    headerLayout = (FrameLayout) child;
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // The detector sees each event before the switch, so a fling is already flagged by the
        // time its ACTION_UP reaches the switch.
        gestureDetector.onTouchEvent(ev);

        if (appBarLayout != null && headerLayout != null) {
            // getTop is zero when the bar is expanded and turns negative as it scrolls up, so
            // offset grows from 0 towards headerHeight as the bar collapses.
            int offset = Math.abs(appBarLayout.getTop());
            int headerHeight = headerLayout.getHeight();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downOffset = offset;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (offset < headerHeight && offset > 0) {
                        isDragging = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap or drag that never left a resting position does no snapping, and the
                    // event goes on to the children.
                    if (!isDragging && (offset >= headerHeight || offset <= 0)) {
                        downOffset = 0;
                        break;
                    }
                    // An offset that shrank since DOWN means the bar was pulled open; for example,
                    // downOffset 300 and a release at 120 give open true.
                    boolean open = offset < downOffset;
                    if (verticalFling) {
                        appBarLayout.setExpanded(open);
                    } else {
                        // Without a fling the bar snaps to the nearer end: with headerHeight 400,
                        // a release at 150 expands it and a release at 250 collapses it.
                        appBarLayout.setExpanded(offset < headerHeight / 2);
                    }
                    verticalFling = false;
                    downOffset = 0;
                    isDragging = false;
                    // The snapping release is consumed here and never dispatched to the children.
                    return true;
                default:
                    break;
            }

            // Once a drag has seen a vertical fling, events are consumed here rather than passed
            // to the children.
            if (isDragging && verticalFling) {
                return true;
            }

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                verticalFling = false;
                isDragging = false;
            }
        }
        // Any exception thrown while dispatching to the children is swallowed, and the event is
        // reported as handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        // 非触摸（type 为 1）的嵌套滚动不接收
        if (type == 1) {
            return false;
        } else {
            return super.onStartNestedScroll(child, target, nestedScrollAxes, type);
        }
    }

    @Override
    public void onStopNestedScroll(View view, int type) {
        super.onStopNestedScroll(view, type);
        // When a non-touch nested scroll ends with the bar part-way, the same half-height snap as
        // a release without a fling is applied; exactly half collapses the bar.
        if (type == 1) {
            int offset = Math.abs(appBarLayout.getTop());
            int headerHeight = headerLayout.getHeight();
            if (offset < headerHeight && offset > 0) {
                appBarLayout.setExpanded(offset >= headerHeight / 2 ? false : true);
            }
        }
    }

}
