/*
 * A ViewPager that catches exceptions from the base touch dispatch, state save, state restore and
 * drawing. It prints each stack trace instead of letting the exception propagate.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SecureViewPager extends ViewPager {

    public SecureViewPager(Context context) {
        super(context);
    }

    public SecureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed dispatch reports the event as consumed.
            ret = true;
        }
        return ret;

    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Stays null when saving fails, so no pager state is returned for that save.
        Parcelable ret = null;
        try {
            ret = super.onSaveInstanceState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            // On failure the saved state is dropped and the pager keeps its current state.
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
