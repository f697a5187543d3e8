/*
 * Checks that a drag from the left edge of SwapBackLayout finishes its activity, and that
 * disabling the layout prevents this.
 */
package com.baidu.homework.activity.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwapBackLayoutTest {

    private Activity swipeFromLeftEdge(boolean enabled) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwapBackLayout layout = new SwapBackLayout(activity);
        layout.addView(new View(activity));
        layout.setEnabled(enabled);
        activity.setContentView(layout);
        // Running the pending layout pass makes getWidth return the real width before the end of
        // the drag is computed.
        shadowOf(Looper.getMainLooper()).idle();
        float end = layout.getWidth() * 0.8f;
        // The drag starts 2 px from the left edge and moves to 80% of the width with only 4 px of
        // vertical drift, then lifts there.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, end / 2, 102, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, end, 104, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, end, 104, 0));
        return activity;
    }

    @Test
    public void leftEdgeSwipeFinishesActivityUnlessDisabled() {
        assertTrue(swipeFromLeftEdge(true).isFinishing());
        assertFalse(swipeFromLeftEdge(false).isFinishing());
    }
}
