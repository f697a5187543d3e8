/*
 * Draws a three-by-three grid of opaque white lines, each one pixel thick, across the whole view.
 */
package com.beltetix.math.activity.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照页面九宫格辅助线view
 */
public class CameraGuideLineView extends View {

    private Paint linePaint;
    /**
     * ARGB with full alpha: opaque white.
     */
    private final int lineColor = 0xffffffff;

    public CameraGuideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = canvas.getWidth();
        // Lines sit at integer thirds: a 900 px tall canvas gets rows at 300 and 600, each
        // covering the single pixel row up to the next value.
        final int height = canvas.getHeight();
        // top line
        canvas.drawRect(0, height / 3, width, height / 3 + 1, linePaint);
        // bottom line
        canvas.drawRect(0, height * 2 / 3, width, height * 2 / 3 + 1, linePaint);
        // left vertical line
        canvas.drawRect(width / 3, 0, width / 3 + 1, height, linePaint);
        // right vertical line
        canvas.drawRect(width * 2 / 3, 0, width * 2 / 3 + 1, height, linePaint);
        super.onDraw(canvas);
    }
}
