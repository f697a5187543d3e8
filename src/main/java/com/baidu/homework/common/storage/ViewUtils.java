/*
 * Static view helpers: detaching a view from its parent, a touch listener that swallows events,
 * underlining a TextView's text, and fixing a ViewPager's page-change animation time. The last one
 * uses reflection to put a FixedDurationScroller in place of ViewPager's private scroller.
 */
package com.baidu.homework.common.storage;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ViewUtils {
     public static void removeFromParent(View view) {
         if (view == null) {
             return;
         }
         final ViewParent parent = view.getParent();
         if (parent != null && parent instanceof ViewGroup) {
             ((ViewGroup)parent).removeView(view);
         }
     }

    /**
     * Returning true marks every touch as handled, so a view's own onTouchEvent never runs while
     * this listener is set.
     */
    public static final View.OnTouchListener CONSUME_TOUCH_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    public static void setUnderline(TextView textView) {
        if (textView != null) {
            textView.setPaintFlags(textView.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Sets the private mScroller field to a FixedDurationScroller with a decelerate curve; if the
     * field is missing or can't be set, the exception is dropped and the pager keeps its default
     * timing.
     */
    public static void setScrollDuration(ViewPager viewPager, int duration) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), new DecelerateInterpolator());
            scroller.setDuration(duration);
            mScroller.set(viewPager, scroller);
        }catch(Exception ignored) {}
    }
}
