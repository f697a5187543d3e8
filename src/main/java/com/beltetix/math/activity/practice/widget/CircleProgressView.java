/*
 * Draws a ring progress indicator: a full circle as the track, with an arc over it that starts at
 * the top and sweeps clockwise by progress times 360 degrees. Bounds are recomputed whenever the
 * size changes, used on every draw, and setProgress triggers a redraw.
 */
package com.beltetix.math.activity.practice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;

public class CircleProgressView extends View {

    /**
     * Fraction of a full turn, so 0.5 draws half the ring. It is not clamped, and a sweep of 360
     * degrees or more draws the whole circle.
     */
    private float progress = 0.0f;
    /**
     * When 0, the ring fills the padded area; otherwise this value, in pixels, sets the ring's
     * radius.
     */
    private int radius;
    private Paint arcPaint;
    private Paint circlePaint;
    private RectF bounds;

    public CircleProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        // Only this constructor sets colors; the single-argument one leaves both paints at Paint's
        // default color.
        arcPaint.setColor(getResources().getColor(R.color.main_color));
        circlePaint.setColor(getResources().getColor(R.color.common_gray_text_hint));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void initPaints(Context context) {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(DisplayUtils.dp2px(5.0f));
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtils.dp2px(5.0f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    private void updateBounds(int w, int h) {
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        // Subtracting the whole stroke width keeps the centered stroke inside the content area.
        // Example: a 100x80 content area with a 10px stroke gives a radius of 80 / 2 - 10 = 30.
        float maxRadius = Math.min(width, height) / 2 - arcPaint.getStrokeWidth();
        float centerX = width / 2 + getPaddingLeft();
        float centerY = height / 2 + getPaddingTop();
        if (this.radius == 0) {
            bounds = new RectF(centerX - maxRadius, centerY - maxRadius, centerX + maxRadius, centerY + maxRadius);
        } else {
            bounds = new RectF(centerX - this.radius, centerY - this.radius, centerX + this.radius, centerY + this.radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track's radius is half the bounds width, so it lines up with the arc drawn in the
        // same rectangle. The start angle of -90 places the arc's start at the top.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, circlePaint);
        canvas.drawArc(bounds, -90, progress * 360, false, arcPaint);
    }
}
