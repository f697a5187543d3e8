/*
 * Custom View that fills its whole area with a vertical two-colour linear gradient. onMeasure
 * builds the gradient shader into backgroundPaint, and onDraw paints one rectangle with that
 * paint, so the shader follows the latest measured height.
 */
package com.beltetix.math.activity.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public final class IndexBgView extends View {

    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts at zero, so a zero-height measure builds no shader; the shader is rebuilt only when
     * the height differs from this cached value.
     */
    private int lastMeasuredHeight;

    public IndexBgView(Context context) {
        super(context);
    }

    public IndexBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (lastMeasuredHeight != getMeasuredHeight()) {
            lastMeasuredHeight = getMeasuredHeight();
            // rebuild the vertical gradient whenever the measured height changes
            LinearGradient shader = new LinearGradient(
                    getMeasuredWidth() / 2f,
                    0,
                    getMeasuredWidth() / 2f,
                    getMeasuredHeight(),
                    new int[]{(int) 0xFF0073ff, (int) 0xFF00aaff},
                    new float[]{0f, 1f},
                    Shader.TileMode.MIRROR);
            backgroundPaint.setShader(shader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing while the view has no height.
        if (getHeight() > 0 && canvas != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
    }
}
