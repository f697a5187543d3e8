package com.beltetix.math.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar split into one slot per page of its ViewPager: the slots show the normal colour, and a
 * slot in the selected colour follows the pager as it scrolls.
 */
public class IndicatorView extends View {
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.LTGRAY;
    private int selectedColor = Color.DKGRAY;
    private int position;
    private float positionOffset;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new PageChangeForwarder(this));
        updateIndicator(pager.getCurrentItem(), 0);
    }

    /**
     * Page changes go on to this listener after the indicator has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    void updateIndicator(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float slot = getWidth() / (float) count;
        paint.setColor(normalColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(selectedColor);
        float left = (position + positionOffset) * slot;
        canvas.drawRect(left, 0, left + slot, getHeight(), paint);
    }
}
