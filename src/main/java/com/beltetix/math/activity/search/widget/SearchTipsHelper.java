/*
 * Shows a short tip that slides in from one edge of its parent, stays for a while and then fades
 * out, and separately plays a one-off overlay animation on an enclosing root layout. showUnknown
 * sets the text and hands off to positionView, which waits for layout, computes start and end
 * translations from the rotation and calls animateTo. When the slide ends, fadeOutAfter schedules
 * the fade on a main-thread handler. The view's tag holds the current rotation from a show until
 * its fade ends, and cancelAnimations drops the pending fade and any running animation.
 */
package com.beltetix.math.activity.search.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.storage.ViewUtils;
import com.jztyzybs.math.R;

/**
 * 搜索结果提示显示辅助类
 */
public class SearchTipsHelper {
    TextView tipView;
    int tipCount;

    public SearchTipsHelper(TextView tipView, int tipCount) {
        this.tipView = tipView;
        this.tipCount = tipCount;
    }

    /**
     * The durations are in milliseconds: flying_duration for the slide, showDuration for the wait
     * before fading, and hideDuration for the fade itself.
     */
    public void showUnknown(int rotateTag, int flying_duration,int showDuration,int hideDuration) {
        String tip;
        if (tipView != null) {
            tip = tipView.getContext().getString(R.string.search_result_tips_unknown, String.valueOf(tipCount));
            tipView.setText(tip);
            tipView.setBackgroundResource(R.drawable.search_result_tips_unknown_bg);
            positionView(rotateTag, flying_duration, showDuration, hideDuration);
        }
    }

    private void positionView(final int rotate, final int duration, final int showDuration, final int hideDuration) {
        float curRotation = -1;
        // The tag holds the Integer stored below, so its text parses back, e.g. 90 becomes 90.0f;
        // with no tag the -1 default means a call with rotate -1 on an untouched view also returns
        // early.
        if (tipView.getTag() != null) {
            curRotation = Float.parseFloat(tipView.getTag().toString());
        }
        // A call with the same rotation as the last one does nothing. The tag is cleared when
        // the tip fades, so a later call with that rotation shows the tip again.
        if (curRotation == rotate) {
            return;
        }
        tipView.setTag(rotate);
        // Posting defers the reads until after layout, so the measured sizes of the view and its
        // parent are set.
        tipView.post(new Runnable() {
            @Override
            public void run() {
                int startX;
                int startY;

                int endX;
                int endY;

                ViewGroup parent = (ViewGroup) tipView.getParent();
                int parentWidth = parent.getMeasuredWidth();
                int parentHeight = parent.getMeasuredHeight();

                int selfWidth = tipView.getMeasuredWidth();
                int selfHeight = tipView.getMeasuredHeight();

                // Translations count from the view's laid-out position, and rotation turns the
                // view about its centre. At 0 degrees the tip ends bottom-centred and starts one
                // height lower; at 180 it ends top-centred and starts one height above.
                if (rotate == 0) {
                    endX = (parentWidth - selfWidth) / 2;
                    endY = parentHeight - selfHeight;
                    startX = endX;
                    startY = endY + selfHeight;
                } else if (rotate == 90) {
                    // Turned 90 degrees, the view looks selfHeight wide around its centre, so with
                    // selfWidth 200 and selfHeight 40, endX is -100 + 20 = -80. That puts the
                    // centre at 20 and the visible edge at 0, and startX -120 starts it just past
                    // the left edge.
                    endX = (-selfWidth) / 2 + selfHeight / 2;
                    endY = (parentHeight - selfHeight) / 2;
                    startY = endY;
                    startX = endX - selfHeight;
                } else if (rotate == 180) {
                    endX = (parentWidth - selfWidth) / 2;
                    endY = 0;
                    startX = endX;
                    startY = 0 - selfHeight;
                } else if (rotate == 270) {
                    // Mirrors the 90 case: with the same sizes endX is parentWidth - 120, so the
                    // visible right edge sits at parentWidth, and the start point is one height
                    // further right.
                    endX = (parentWidth - selfWidth/2 - selfHeight/2);
                    endY = (parentHeight - selfHeight) / 2;
                    startX = endX + selfHeight;
                    startY = endY;
                } else {
                    endX = (parentWidth - selfWidth) / 2;
                    endY = parentHeight - selfHeight;
                    startX = endX;
                    startY = endY + selfHeight;
                }

                tipView.setTranslationX(startX);
                tipView.setTranslationY(startY);
                tipView.setRotation(rotate);
                tipView.setVisibility(View.VISIBLE);

                animateTo(endX, endY, startX, startY,duration,showDuration,hideDuration);
            }
        });
    }

    void animateTo(int endX, int endY, int startX, int startY, final int duration, final int showDuration, final int hideDuration) {
        // Only one axis moves: the horizontal one if it changed, otherwise the vertical one. If
        // neither changed, as when selfHeight is 0, nothing starts, so no fade is scheduled and
        // the tag stays set.
        if (startX - endX != 0) {
            tipView.animate().translationX(endX).setDuration(duration).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fadeOutAfter(showDuration,hideDuration);
                }
            }).start();
        } else if (startY - endY != 0) {
            tipView.animate().translationY(endY).setDuration(duration).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fadeOutAfter(showDuration,hideDuration);
                }
            }).start();
        }
    }

    Handler handler = new Handler(Looper.getMainLooper());
    void fadeOutAfter(final int delay,final int hideDuration) {
        // Dropping every pending message first lets a newer show replace an older pending fade, so
        // that fade cannot hide the new tip early.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(tipView != null) {
                    tipView.setAlpha(1f);
                    tipView.animate().alpha(0f).setDuration(hideDuration).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the fade the view is hidden and its alpha restored for the
                            // next show. The tag is cleared so positionView accepts any rotation
                            // again.
                            tipView.setVisibility(View.GONE);
                            tipView.setAlpha(1f);
                            tipView.setTag(null);
                        }
                    }).start();
                }
            }
        },delay);
    }



    /**
     * The listener is cleared before cancelling so neither the slide's nor the fade's end handler
     * runs. Visibility and tag are therefore left as they were, and a following show with the same
     * rotation returns early.
     */
    public void cancelAnimations() {
        handler.removeCallbacksAndMessages(null);
        if(tipView != null) {
            tipView.clearAnimation();
            tipView.animate().setListener(null);
            tipView.animate().cancel();
        }
    }

    /**
     * 在 aas_root 布局上播放 search_all_right_anim 动画，延时或点击后移除
     */
    public static void showRightAnim(View view, float rotate) {
        if(view == null){
            return;
        }
        ViewParent rootContainer = view.getParent();
        // Climbs to the first ancestor with id aas_root. If no such ancestor exists, the loop
        // stops at the first parent that is not a View, which then fails the RelativeLayout check.
        while (rootContainer instanceof View && ((View) rootContainer).getId() != R.id.aas_root){
            rootContainer = rootContainer.getParent();
        }
        if(!(rootContainer instanceof RelativeLayout)){
            return;
        }
        final RelativeLayout container = (RelativeLayout) rootContainer;
        final View animView = View.inflate(container.getContext(), R.layout.search_all_right_anim, null);
        container.addView(animView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final View img_bg = animView.findViewById(R.id.sara_bg_img);
        final View img_bird = animView.findViewById(R.id.sara_bird_img);
        img_bg.setRotation(rotate);
        img_bird.setRotation(rotate);
        // After 500 ms the background grows from half to full size about its centre in 300 ms with
        // a slight overshoot, and 1300 ms later the overlay is removed, about 1800 ms after the
        // call.
        animView.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_bg.setPivotX(img_bg.getWidth() / 2f);
                img_bg.setPivotY(img_bg.getHeight() / 2f);
                img_bg.setScaleX(0.5f);
                img_bg.setScaleY(0.5f);
                img_bg.setVisibility(View.VISIBLE);

                img_bg.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(1.1f)).start();

                animView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.removeFromParent(animView);
                    }
                },1300);
            }
        },500);
        // A tap on the full-size overlay removes it before that timer fires.
        animView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ViewUtils.removeFromParent(clicked);
            }
        });
    }
}
