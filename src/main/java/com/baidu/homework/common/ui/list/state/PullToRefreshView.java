/*
 * Shows a refresh bar above a scrollable content view as the user drags down from the top. Touches
 * go through a GestureDetector, and onScroll turns half of each vertical step into moveContent
 * calls. Those calls shift scrollOffset and advance a small state machine, and onLayout places the
 * bar and the content from that offset. When the finger lifts, finishTouch hands an animated
 * settle to ScrollRunner, which feeds moveContent non-interactive steps and blocks touches while
 * it runs. updateViews maps the current state onto bar and icon visibility, and hideAfterDelay or
 * hideUpdateBar retract the bar.
 */
package com.baidu.homework.common.ui.list.state;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dradenor.lib.DimenResources;
import com.dradenor.lib.DrawableResources;
import com.dradenor.lib.IdResources;
import com.dradenor.lib.LayoutResources;
import com.jztyzybs.math.R;

import java.util.Date;

public class PullToRefreshView extends FrameLayout implements GestureDetector.OnGestureListener,
        Animation.AnimationListener {

    /**
     * Duration in milliseconds of every settle animation started through ScrollRunner.
     */
    private static final int SCROLL_ANIM_DURATION = 300;
    /**
     * Default for delayMillis: the minimum time the bar stays shown, counted from when the pull
     * began.
     */
    private static final long TIME_DELAY = 1000;
    /**
     * UP_LIMIT is resting at offset 0, PULLING is dragged less than barHeight, and REFRESHING is
     * dragged at least barHeight. After release, READY_RELEASE animates back to 0, and
     * REFRESH_NO_MORE animates to barHeight and becomes RELEASE_READY on the first frame. Dragging
     * while in RELEASE_READY switches to RELEASE.
     */
    private static final int STATE_UP_LIMIT = 1;
    private static final int STATE_PULLING = 2;
    private static final int STATE_READY_RELEASE = 3;
    private static final int STATE_REFRESHING = 4;
    private static final int STATE_REFRESH_NO_MORE = 5;
    private static final int STATE_RELEASE_READY = 6;
    private static final int STATE_RELEASE = 7;
    /**
     * animState records whether the last touch-driven threshold crossing went past barHeight
     * (REFRESH) or back below it (IDLE); onAnimationEnd reads it.
     */
    private static final int ANIM_STATE_REFRESH = 1;
    private static final int ANIM_STATE_IDLE = 2;
    /**
     * Pixel distance that arms a refresh, and also the height the bar settles at when a refresh
     * starts.
     */
    protected int barHeight;
    protected AnimatorSet animatorSet = new AnimatorSet();
    public FrameLayout updateBar;
    protected View upRefreshContainer;
    protected ImageView upRefreshIcon;
    protected View pullDownContainer;
    protected View refreshContent;
    protected ImageView pullDownIcon;
    protected Animation rotateUpAnim;
    protected Animation rotateDownAnim;
    /**
     * Single runner, so starting a new settle drops the pending frames of the previous one.
     */
    protected ScrollRunner scroller = new ScrollRunner(this);
    protected int state = STATE_UP_LIMIT;
    /**
     * True while ScrollRunner animates; dispatchTouchEvent swallows every touch during that time.
     */
    protected boolean scrolling;
    protected boolean touchEnabled = true;
    protected boolean upRefreshEnabled = true;
    protected int defaultHeight;
    protected OnSwipeListener swipeListener;
    protected OnPullStateListener stateListener;
    protected OnRefreshListener refreshListener;
    /**
     * Pull distance in pixels: 0 at rest, negative while pulled. moveContent clamps it to at most
     * 0, and onLayout shifts the content down by its magnitude.
     */
    protected int scrollOffset;
    /**
     * Reset on each ACTION_DOWN and fixed by the first onScroll of a gesture when
     * swipeDetectEnabled is set.
     */
    protected SwipeType swipeType = SwipeType.SWIPE_TYPE_IDLE;
    private boolean compact;
    private GestureDetector gestureDetector;
    private int animState = ANIM_STATE_IDLE;
    /**
     * Time the current pull left UP_LIMIT under touch; hideUpdateBar resets it to 0.
     */
    private long lastUpdateTime = 0;
    private long delayMillis = TIME_DELAY;
    private OnPullListener pullListener;
    private boolean interceptEnabled = true;
    private boolean swipeDetectEnabled = false;

    protected PullToRefreshView(Context context) {
        super(context);
        initGesture();
        initViews();
    }

    protected PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
        initViews();
    }

    /**
     * compact is assigned before initGesture and initViews because both choose their dimension and
     * layout from it.
     */
    protected PullToRefreshView(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        initGesture();
        initViews();
    }

    /**
     * When false, onScroll still reports distances to the pull listener but stops moving the
     * content.
     */
    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    /**
     * barHeight and defaultHeight start equal; turning off child clipping lets the bar and the
     * shifted content draw outside their laid-out bounds.
     */
    private void initGesture() {
        if (compact) {
            barHeight = getResources().getDimensionPixelSize(DimenResources.common_listview_updatebar_height_1);
        } else {
            barHeight = getResources().getDimensionPixelSize(DimenResources.common_listview_updatebar_height);
        }
        defaultHeight = barHeight;
        setDrawingCacheEnabled(false);
        setClipChildren(false);
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setIsLongpressEnabled(true);
        ViewConfiguration.get(getContext());
    }

    /**
     * The bar is added in the constructor as child 0, so the content view added afterwards sits at
     * index 1.
     */
    protected View getContentView() {
        return getChildAt(1);
    }

    protected void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The bar is inflated without a parent, hidden, and added first; both rotate animations keep
     * their end frame and report to this view's listener callbacks.
     */
    protected void initViews() {
        rotateUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.common_listview_rotate_up);
        if (rotateUpAnim != null) {
            rotateUpAnim.setFillAfter(true);
            rotateUpAnim.setFillBefore(false);
            rotateUpAnim.setAnimationListener(this);
        }
        rotateDownAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.common_listview_rotate_down);
        if (rotateDownAnim != null) {
            rotateDownAnim.setFillAfter(true);
            rotateDownAnim.setFillBefore(false);
            rotateDownAnim.setAnimationListener(this);
        }
        if (compact) {
            updateBar = (FrameLayout) LayoutInflater.from(getContext()).inflate(
                    LayoutResources.common_listview_vw_update_bar_1, null);
        } else {
            updateBar = (FrameLayout) LayoutInflater.from(getContext()).inflate(
                    LayoutResources.common_listview_vw_update_bar, null);
        }
        refreshContent = updateBar.findViewById(IdResources.common_listview_refresh_content_ll);
        updateBar.setVisibility(View.GONE);
        addView(updateBar);
        pullDownContainer = refreshContent.findViewById(IdResources.common_list_view_pull_down_container);
        pullDownIcon = (ImageView) pullDownContainer.findViewById(IdResources.common_listview_refresh_pull_down_icon);
        upRefreshContainer = refreshContent.findViewById(IdResources.common_listview_refresh_up_refresh_container);
        upRefreshIcon = (ImageView) upRefreshContainer.findViewById(IdResources.common_listview_refresh_up_refresh_icon);
        // setPullDownAnim and setUpRefreshAnim cast these backgrounds to AnimationDrawable, so
        // both resources must be animation drawables.
        upRefreshIcon.setBackgroundResource(DrawableResources.common_listview_refresh_anim);
        pullDownIcon.setBackgroundResource(DrawableResources.common_listview_pull_down_anim);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return superDispatchTouch(event);
        }
        // Swallowing events during a settle keeps a new gesture from fighting the running
        // animation.
        if (scrolling) {
            return true;
        }
        boolean ret;
        // A new gesture clears the direction lock so onScroll can decide it again.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swipeType = SwipeType.SWIPE_TYPE_IDLE;
        }
        // Once the gesture is locked horizontal, the children get the events untouched and no pull
        // happens.
        if (swipeDetectEnabled && swipeType != SwipeType.SWIPE_TYPE_IDLE) {
            if (swipeType == SwipeType.SWIPE_TYPE_HORIZONTAL) {
                return superDispatchTouch(event);
            } else {
                boolean ishandle = gestureDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release or cancel, finishTouch's settle decision replaces the
                        // detector's result.
                        ishandle = finishTouch();
                        break;
                }
                // In the release states the bar is held open, but the children still receive
                // events normally.
                if (state == STATE_RELEASE_READY || state == STATE_RELEASE) {
                    updateViews();
                    return superDispatchTouch(event);
                }
                if (ishandle || state == STATE_PULLING
                        || state == STATE_REFRESH_NO_MORE || state == STATE_REFRESHING || state == STATE_READY_RELEASE) {
                    // When the content is shifted, the children get a CANCEL instead; for example,
                    // a list pulled 40px down does not also scroll or register a tap.
                    if (getContentView().getTop() != 0) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        superDispatchTouch(event);
                        updateViews();
                        return true;
                    }
                    updateViews();
                    return superDispatchTouch(event);
                } else {
                    updateViews();
                    return superDispatchTouch(event);
                }
            }
        }

        // Same decisions as the vertical branch, used when swipe detection is off or the direction
        // is not yet locked.
        boolean ishandle = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ishandle = finishTouch();
                break;
        }
        if (state == STATE_RELEASE_READY || state == STATE_RELEASE) {
            updateViews();
            ret = superDispatchTouch(event);
        } else if (ishandle || state == STATE_PULLING
                || state == STATE_REFRESH_NO_MORE || state == STATE_REFRESHING
                || state == STATE_READY_RELEASE) {
            if (getContentView().getTop() != 0) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                superDispatchTouch(event);
                updateViews();
                ret = true;
            } else {
                updateViews();
                ret = superDispatchTouch(event);
            }
        } else {
            updateViews();
            ret = superDispatchTouch(event);
        }
        return ret;
    }

    /**
     * Exceptions thrown by the children's dispatch are printed and reported as not handled.
     */
    private boolean superDispatchTouch(MotionEvent event) {
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns false when nothing is pulled, so the release is not claimed. Below barHeight it
     * settles back to 0; a REFRESHING pull settles at barHeight instead. Any other pulled state
     * returns true without animating.
     */
    protected boolean finishTouch() {
        if (scrollOffset >= 0) {
            return false;
        }
        switch (state) {
            case STATE_PULLING:
            case STATE_READY_RELEASE:
                if (Math.abs(scrollOffset) < barHeight) {
                    state = STATE_READY_RELEASE;
                }
                animateBack();
                break;
            case STATE_REFRESHING:
            case STATE_REFRESH_NO_MORE:
                state = STATE_REFRESH_NO_MORE;
                animateToRefresh();
                break;
        }
        return true;
    }

    /**
     * Moves the offset to -barHeight: with offset -150 and barHeight 100, the distance is 50 and
     * the offset ends at -100.
     */
    protected void animateToRefresh() {
        scroller.startScroll(-scrollOffset - barHeight, SCROLL_ANIM_DURATION);
    }

    /**
     * Moves the offset by its own magnitude, ending at 0; for example, -150 returns 150px.
     */
    protected void animateBack() {
        scroller.startScroll(-scrollOffset, SCROLL_ANIM_DURATION);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Fires at most one callback, checking left, right, down, then up. Each needs over 50px of
     * travel and over 50 px/s of speed on that axis. Returns false, so the fling is never
     * consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 50) {
            if (swipeListener != null) {
                swipeListener.onSwipeLeft();
            }
        } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50) {
            if (swipeListener != null) {
                swipeListener.onSwipeRight();
            }
        } else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 50) {
            if (swipeListener != null) {
                swipeListener.onSwipeDown();
            }
        } else if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 50) {
            if (swipeListener != null) {
                swipeListener.onSwipeUp();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // The first scroll step picks the larger axis and is consumed without moving; for example,
        // dx 8 and dy 3 lock the gesture horizontal.
        if (swipeDetectEnabled && swipeType == SwipeType.SWIPE_TYPE_IDLE) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                swipeType = SwipeType.SWIPE_TYPE_HORIZONTAL;
            } else {
                swipeType = SwipeType.SWIPE_TYPE_VERTICAL;
            }
            return true;
        }

        // distanceY is the previous Y minus the current Y, so dragging down is negative; it is
        // halved, so a 40px drag down gives ds -20.
        float ds = (float) (0.5 * distanceY);
        boolean atTop = false;
        View content = getContentView();
        // At top means item 0 is first visible and its top edge is flush. An empty adapter or no
        // laid-out children never pulls.
        if (content instanceof AdapterView<?>) {
            final AdapterView<?> absListView = (AdapterView<?>) content;
            if (absListView == null || absListView.getCount() == 0
                    || absListView.getChildCount() == 0) {
                return false;
            }
            atTop = absListView.getFirstVisiblePosition() == 0;
            if (atTop) {
                atTop = absListView.getChildAt(0).getTop() == 0;
            }
        } else if (content instanceof RecyclerView) {
            final RecyclerView listView = (RecyclerView) content;
            if (listView.getAdapter() == null
                    || listView.getAdapter().getItemCount() == 0
                    || listView.getChildCount() == 0) {
                return false;
            } else {
                // Uses the first laid-out child's adapter position and its top, so a partly
                // scrolled item 0 is not at top.
                View view = listView.getLayoutManager().getChildAt(0);
                atTop = listView.getChildAdapterPosition(view) == 0 && view.getTop() == 0;
            }
        } else if (content instanceof ScrollView) {
            atTop = content.getScrollY() == 0;

        } else {
            return false;
        }

        // The listener sees every step once the content type qualifies, including steps that do
        // not pull.
        notifyPull(ds);

        // Starts a pull on a downward drag at the top. Once the offset is negative it keeps
        // following the finger both ways, so the bar can be pushed back up.
        if (interceptEnabled && ((ds < 0 && atTop) || scrollOffset < 0)) {
            if (stateListener != null) {
                stateListener.onPullStart();
            }
            return moveContent(ds, true);
        }

        if (stateListener != null) {
            stateListener.onPullEnd();
        }
        return false;
    }

    private void notifyPull(float ds) {
        if (pullListener != null) {
            pullListener.onPullChanged(ds);
        }
    }

    /**
     * interact is true for finger movement from onScroll and false for animation frames from
     * ScrollRunner.
     */
    boolean moveContent(float ds, boolean interact) {
        // In RELEASE_READY, further downward movement is ignored; an upward touch step switches to
        // RELEASE.
        if (state == STATE_RELEASE_READY) {
            if (ds < 0) {
                return true;
            }
            if (interact) {
                state = STATE_RELEASE;
            }
        }
        // In RELEASE, a downward drag stops once the pull reaches barHeight.
        if (state == STATE_RELEASE) {
            if (ds < 0) {
                if (-scrollOffset >= barHeight) {
                    return true;
                }
            }
        }

        // The compound assignment truncates the float sum toward zero: offset -10 plus ds -2.5
        // gives -12. The clamp stops the bar from rising above rest.
        scrollOffset += ds;
        if (scrollOffset > 0) {
            scrollOffset = 0;
        }

        // On an animation frame, REFRESH_NO_MORE becomes RELEASE_READY and calls notifyRefresh on
        // the first step; released states that reach offset 0 return to UP_LIMIT.
        if (!interact) {
            if (state == STATE_REFRESH_NO_MORE) {
                state = STATE_RELEASE_READY;
                notifyRefresh();
            } else if (state == STATE_RELEASE_READY && scrollOffset == 0) {
                state = STATE_UP_LIMIT;
            } else if (state == STATE_READY_RELEASE && scrollOffset == 0) {
                state = STATE_UP_LIMIT;
            } else if (state == STATE_RELEASE && scrollOffset == 0) {
                state = STATE_UP_LIMIT;
            }
            requestLayout();
            return true;
        }

        switch (state) {
            // Leaving offset 0 under touch starts a pull, stamps lastUpdateTime for hideAfterDelay
            // and starts the pull-down icon animation.
            case STATE_UP_LIMIT:
                if (scrollOffset < 0) {
                    lastUpdateTime = System.currentTimeMillis();
                    state = STATE_PULLING;
                    setPullDownAnim(true);
                    setUpRefreshAnim(false);
                    pullDownContainer.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_PULLING:
                // With barHeight 100, an offset of -100 or lower arms the refresh.
                if (Math.abs(scrollOffset) >= barHeight) {
                    state = STATE_REFRESHING;
                    setUpRefreshAnim(false);
                    pullDownContainer.setVisibility(View.VISIBLE);
                    markRefreshing();
                } else if (scrollOffset == 0) {
                    state = STATE_UP_LIMIT;
                }
                break;
            case STATE_REFRESH_NO_MORE:
            // Touch movement from a released state re-enters REFRESHING or PULLING by comparing
            // with barHeight; for example, -120 against 100 gives REFRESHING.
            case STATE_READY_RELEASE:
                if (interact) {
                    if (Math.abs(scrollOffset) >= barHeight) {
                        state = STATE_REFRESHING;
                        setUpRefreshAnim(false);
                        pullDownContainer.setVisibility(View.VISIBLE);
                        markRefreshing();
                        return true;
                    } else if (Math.abs(scrollOffset) < barHeight) {
                        state = STATE_PULLING;
                        setUpRefreshAnim(false);
                        pullDownContainer.setVisibility(View.VISIBLE);
                        markIdle();
                        return true;
                    } else if (scrollOffset == 0) {
                        state = STATE_UP_LIMIT;
                    }
                    return true;
                }
                if (scrollOffset == 0) {
                    state = STATE_UP_LIMIT;
                }
                return true;
            case STATE_REFRESHING:
                // Dragging back under barHeight disarms the refresh and marks the animation state
                // idle.
                if (Math.abs(scrollOffset) < barHeight) {
                    state = STATE_PULLING;
                    setUpRefreshAnim(false);
                    pullDownContainer.setVisibility(View.VISIBLE);
                    markIdle();
                }
                break;
            case STATE_RELEASE_READY:
                if (scrollOffset == 0) {
                    state = STATE_UP_LIMIT;
                }
                return true;
        }
        requestLayout();
        return true;
    }

    protected void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.cancelAnimators();
        }
    }

    /**
     * Applies visibility for the current state; dispatchTouchEvent and each ScrollRunner frame
     * call it after moving content.
     */
    protected void updateViews() {
        final View topView = updateBar;
        switch (state) {
            // Back at rest, the bar is hidden, its icon stopped and any running animators
            // cancelled.
            case STATE_UP_LIMIT:
                if (topView.getVisibility() != View.GONE) {
                    topView.setVisibility(View.GONE);
                }
                setPullDownAnim(false);
                cancelAnimators();
                break;
            case STATE_PULLING:
            case STATE_REFRESH_NO_MORE:
                if (topView.getVisibility() != View.VISIBLE) {
                    topView.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_READY_RELEASE:
            case STATE_REFRESHING:
                if (topView.getVisibility() != View.VISIBLE) {
                    topView.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_RELEASE_READY:
            // Held-open states swap the pull-down icon for the animated up-refresh icon, if that
            // is enabled.
            case STATE_RELEASE:
                if (upRefreshContainer.getVisibility() != View.VISIBLE) {
                    if (upRefreshEnabled) {
                        setUpRefreshAnim(true);
                        setPullDownAnim(false);
                    }
                }
                if (pullDownContainer.getVisibility() != View.GONE) {
                    pullDownContainer.setVisibility(View.GONE);
                }
                if (topView.getVisibility() != View.VISIBLE) {
                    topView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    protected void setPullDownAnim(boolean show) {
        AnimationDrawable animationDrawable = (AnimationDrawable) pullDownIcon.getBackground();
        if (show) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    /**
     * Besides starting or stopping the frames, it also shows or hides the up-refresh container.
     */
    private void setUpRefreshAnim(boolean show) {
        AnimationDrawable animationDrawable = (AnimationDrawable) upRefreshIcon.getBackground();
        if (show) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
        upRefreshContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The bar fills a top strip of height -scrollOffset, and the content moves down by the same
     * amount. For example, offset -60 gives a 60px bar and content from y 60 to height+60. If
     * index 1 has no child, the exception is caught and printed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateBar.layout(0, 0, getMeasuredWidth(), -scrollOffset);
        refreshContent.layout(0, 0, getMeasuredWidth(), -scrollOffset);
        try {
            getContentView().layout(0, -scrollOffset, getMeasuredWidth(), getMeasuredHeight() - scrollOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Keeps the bar up for at least delayMillis after the pull began. For example, a pull that
     * began 300 ms ago hides after 700 ms more. A lastUpdateTime of 0 hides at once. It creates a
     * Handler, so it must run on a thread with a Looper.
     */
    protected void hideAfterDelay(Date date) {
        if (System.currentTimeMillis() - lastUpdateTime > delayMillis) {
            hideUpdateBar();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideUpdateBar();
            }
        }, delayMillis - (System.currentTimeMillis() - lastUpdateTime));
    }

    /**
     * A pulled bar is animated back, and the last frame returns release states to UP_LIMIT.
     * Clearing lastUpdateTime makes the next hideAfterDelay act at once unless a new pull starts.
     */
    public void hideUpdateBar() {
        if (scrollOffset != 0) {
            animateBack();
        } else {
            state = STATE_UP_LIMIT;
        }
        pullDownContainer.clearAnimation();
        pullDownContainer.setVisibility(View.GONE);
        cancelAnimators();
        animState = ANIM_STATE_IDLE;
        lastUpdateTime = 0;
    }

    private void markRefreshing() {
        if (animState != ANIM_STATE_REFRESH) {
            animState = ANIM_STATE_REFRESH;
        }
    }

    private void markIdle() {
        if (animState != ANIM_STATE_IDLE) {
            animState = ANIM_STATE_IDLE;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Runs only while attached, since getHandler is null otherwise. The visibility change is
     * posted so it happens after the current animation callback returns.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (getHandler() != null) {
            if (animState == ANIM_STATE_REFRESH) {
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        pullDownContainer.clearAnimation();
                        pullDownContainer.setVisibility(upRefreshContainer.getVisibility() == View.GONE || upRefreshEnabled
                                ? View.VISIBLE : View.GONE);
                    }
                }, 0);
            } else if (animState == ANIM_STATE_IDLE) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullDownContainer.clearAnimation();
                        pullDownContainer.setVisibility(upRefreshContainer.getVisibility() == View.GONE || upRefreshEnabled
                                ? View.VISIBLE : View.GONE);
                    }
                }, 0);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Stops whatever animators animatorSet holds; updateViews at rest and hideUpdateBar both call
     * it.
     */
    private void cancelAnimators() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
