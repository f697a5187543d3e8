/*
 * Guide overlay that loops a swipe-left demonstration. A hand slides left while a line grows
 * behind it, then the line and the hand fade out in turn, and the loop restarts. Only a left fling
 * dismisses the overlay; all other touches are swallowed. clearAnimation() sets cancelled, which
 * every step of the loop checks, so once it is called this instance never restarts the loop.
 */
package com.beltetix.math.activity.camera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.storage.ViewUtils;
import com.jztyzybs.math.R;

/**
 * 滑动拍照指南
 */
public class FlingGuideView extends BaseGuideView {

    private GestureDetector gestureDetector;
    private ValueAnimator flingAnimator;
    View handView;
    View lineView;
    public FlingGuideView(Context context) {
        this(context, null);
    }

    public FlingGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // Inflates into this view; the first run is posted so that root and hand have been laid
        // out and have measured widths.
        LayoutInflater.from(getContext()).inflate(R.layout.camera_guide_layout, this);
        final FrameLayout root = (FrameLayout) findViewById(R.id.camera_guide_fling);
        handView = findViewById(R.id.camera_guide_hand);
        lineView = findViewById(R.id.camera_guide_line);

        root.post(new Runnable() {
            @Override
            public void run() {
                // Example: a root 1080 px wide and a hand 120 px wide give a distance of 960, so
                // the hand ends 960 px left of where it started.
                startFling(root.getWidth() - handView.getWidth());
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings count; a rightward one is still consumed but
                // leaves the guide in place.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // 向左滑动
                    if (velocityX < 0) {
                        // Stopping the loop before removal keeps its callbacks from restarting on
                        // the detached views.
                        clearAnimation();
                        ViewUtils.removeFromParent(FlingGuideView.this);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Set only in clearAnimation and never reset.
     */
    boolean cancelled;
    void startFling(final int distance) {
        if (flingAnimator != null) {
            // Stops a previous run that is still active; cancelling an animator that has already
            // ended has no effect.
            flingAnimator.cancel();
        }
        if (!cancelled) {
            // Runs from 0 to -distance in 1000 ms; ofInt yields whole pixels.
            flingAnimator = ValueAnimator.ofInt(0, -distance).setDuration(1000);
            flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    handView.setTranslationX(value);
                    ViewGroup.LayoutParams params = lineView.getLayoutParams();
                    if (params != null) {
                        // The line width tracks how far the hand has moved: for example 480 px
                        // halfway through a 960 px run.
                        params.width = Math.abs(value);
                        lineView.requestLayout();
                    }
                }
            });
            flingAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {

                    if (cancelled) {
                        lineView.clearAnimation();
                        handView.clearAnimation();
                    } else {
                        lineView.animate().setDuration(500).setListener(new android.animation.AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(android.animation.Animator animation) {
                                if (!cancelled) {
                                    handView.animate().setDuration(500).setListener(new android.animation.AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(android.animation.Animator animation) {
                                            // Alphas return to 1 before the restart so the next
                                            // run starts fully visible; the animator's first value
                                            // of 0 resets the translation.
                                            handView.setAlpha(1);
                                            lineView.setAlpha(1);
                                            if (!cancelled) {
                                                startFling(distance);
                                            }
                                        }
                                    }).alpha(0).start();
                                }
                            }
                        }).alpha(0).start();
                    }
                }
            });
            flingAnimator.start();
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Set before cancel() because cancelling fires onAnimationEnd, which must see cancelled so
        // that it skips the fade chain.
        cancelled = true;
        if (flingAnimator != null) {
            flingAnimator.cancel();
        }
        if (handView != null) handView.clearAnimation();
        if (lineView != null) lineView.clearAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Does not call BaseGuideView's handler, so taps do not dismiss the guide; only the
        // gesture detector's left fling does.
        return true;
    }
}
