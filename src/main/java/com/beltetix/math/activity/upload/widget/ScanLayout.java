/*
 * Draws one 3 dp bar across the box left by the paddings, its position driven by a value animator,
 * with the canvas turned about the box centre. startScan and stopScan create and drop the
 * animator; nothing is drawn while none exists.
 */
package com.beltetix.math.activity.upload.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;

/**
 * 上传时的扫描动画：一条扫描线在居中的正方形内往复移动，方向随拍照时的旋转角度
 */
public class ScanLayout extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight = DisplayUtils.dp2px(3.0F);
    private int rotation;
    private int padTop;
    private int padSide;
    private float progress;
    private ValueAnimator animator;

    public ScanLayout(Context context) {
        this(context, null);
    }

    public ScanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(context.getResources().getColor(R.color.upload_scan_line));
    }

    /**
     * @param rotation 扫描方向的旋转角度
     * @param padTop   正方形上下的边距
     * @param padSide  正方形左右的边距
     */
    public void applyTransform(int rotation, int padTop, int padSide) {
        this.rotation = rotation;
        this.padTop = padTop;
        this.padSide = padSide;
        invalidate();
    }

    public void startScan() {
        // Stopping first leaves only one animator driving progress.
        stopScan();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Runs 0 to 1 over 1.5 seconds, then back, without end.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            // Redraw so onDraw, now finding no animator, clears the bar.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float left = padSide;
        float top = padTop;
        float right = getWidth() - padSide;
        // padTop insets both top and bottom, padSide both left and right.
        float bottom = getHeight() - padTop;
        canvas.save();
        canvas.rotate(rotation, (left + right) / 2, (top + bottom) / 2);
        // Subtracting lineHeight keeps the bar inside at progress 1: with the box from 100 to 700
        // and a 9 px bar, progress 0.5 puts its top at 395.5 and progress 1 at 691.
        float y = top + (bottom - top - lineHeight) * progress;
        canvas.drawRect(left, y, right, y + lineHeight, linePaint);
        canvas.restore();
    }
}
