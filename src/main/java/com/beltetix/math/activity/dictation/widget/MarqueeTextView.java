/*
 * Text view whose marquee scrolling is switched on after a delay by posting a MarqueeStarter, and
 * switched off again by stopMarquee or when the view is detached from its window.
 */
package com.beltetix.math.activity.dictation.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 拥有跑马灯效果的TextView
 */

public final class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends here, so the runnable exists before startMarquee can post it.
        this.initRunnable();
    }

    private Runnable marqueeRunnable;

    private void initRunnable() {
        this.marqueeRunnable = new MarqueeStarter(this);
    }

    /**
     * 启动跑马灯效果
     * @param duration 延时
     */
    public final void startMarquee(long duration) {
        Runnable runnable = this.marqueeRunnable;
        this.postDelayed(runnable, duration);
    }

    public final void stopMarquee() {
        Runnable runnable = this.marqueeRunnable;
        // Removing the runnable first stops a delayed start from turning the marquee back on after
        // this call.
        this.removeCallbacks(runnable);
        this.setSelected(false);
        this.setFocusable(false);
        this.setEllipsize((TextUtils.TruncateAt) null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMarquee();
    }
}
