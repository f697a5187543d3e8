/*
 * Guide overlay that shows one tip image centred at the bottom, above a margin the height of the
 * bottom bar. The image bounces until the view is cleared or detached. Touch handling comes from
 * BaseGuideView, so any touch removes the overlay.
 */
package com.beltetix.math.activity.camera.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;

/**
 * 功能提示
 */
public class TipsGuideView extends BaseGuideView {

    private ObjectAnimator bounceAnimator;
    private ImageView tipImage;

    public TipsGuideView(Context context) {
        this(context, null);
    }

    public TipsGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        tipImage = new ImageView(getContext());
        tipImage.setImageResource(R.drawable.camera_guide_tips);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height);
        addView(tipImage, layoutParams);
        // Started by post so the animator begins once the image is attached; bounceAnimator stays
        // null until then, hence the null check in clearAnimation.
        tipImage.post(new Runnable() {
            @Override
            public void run() {
                startBounce();
            }
        });
    }

    void startBounce() {
        // Moves up 10 dp over 400 ms and then back down in reverse, repeating until cancelled.
        bounceAnimator = ObjectAnimator.ofFloat(tipImage, "translationY", 0, -DisplayUtils.dp2px(10));
        bounceAnimator.setDuration(400);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.start();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Cancelling stops the infinite repeat; otherwise the animator would keep running after
        // the view is removed.
        if (bounceAnimator != null) bounceAnimator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }
}
