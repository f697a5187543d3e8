/*
 * Walks a ListPullView through its states inside a FrameLayout root. showLoading hides the list
 * and puts a loading view first in the root. updateStatus then swaps in an empty-message or error
 * view, and clicking the error view brings the loading view back. Once rows exist and updateStatus
 * passes true as its third argument, the list is the root's only child and swiping to the end
 * calls the load listener with true once. After updateStatus passes false there, further swipes
 * reach one item past the last row without calling it again.
 */
package com.baidu.homework.common.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.base.AppContext;
import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPullViewTest {

    /**
     * Drags from 90% to 10% of the height in ten even moves. For a height of 1000 that is 900 to
     * 100 in steps of 80. The main looper is then idled for two seconds so that the scroll and any
     * posted callbacks finish.
     */
    private static void swipeUp(View v) {
        float x = v.getWidth() / 2f, from = v.getHeight() * 0.9f, to = v.getHeight() * 0.1f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Row names continue from the current size, so the second batch is "row 15" to "row 29". The
     * notify lets the list see them.
     */
    private static void addRows(List<String> rows, ArrayAdapter<String> adapter, int count) {
        for (int i = 0; i < count; i++) {
            rows.add("row " + rows.size());
        }
        adapter.notifyDataSetChanged();
    }

    @Test
    public void showsLoadingEmptyErrorRetryThenContentAndLoadsNextPageUntilNoMore() {
        // Initialised only when no earlier test in the same process has already done it.
        if (AppContext.getContext() == null) {
            AppContext.init(RuntimeEnvironment.getApplication(), "test", "cuid", "device", 1, "1.0", false);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The root is needed because the status views replace the list inside its parent, and they
        // are found as root's child 0.
        FrameLayout root = new FrameLayout(activity);
        ListPullView pull = new ListPullView(activity);
        root.addView(pull);
        activity.setContentView(root);
        List<String> rows = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        pull.getListView().setAdapter(adapter);
        final List<Boolean> loads = new ArrayList<>();
        pull.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void setLoading(boolean loading) {
                loads.add(loading);
            }
        });

        pull.showLoading(10);
        assertEquals(View.GONE, pull.getVisibility());
        // The loading view sits at index 0 of the root, ahead of the hidden list.
        assertNotNull(root.getChildAt(0).findViewById(R.id.layout_message_loading));

        pull.updateStatus(true, false, false);
        assertEquals("暂无内容", ((TextView) root.getChildAt(0).findViewById(R.id.common_tv_listview_big_text)).getText().toString());

        pull.updateStatus(true, true, false);
        View error = root.getChildAt(0);
        assertEquals(activity.getString(R.string.common_network_error),
                ((TextView) error.findViewById(R.id.common_tv_listview_big_text)).getText().toString());
        error.performClick();
        assertNotNull(root.getChildAt(0).findViewById(R.id.layout_message_loading));
        // At this point the listener has been called exactly once, with false.
        assertEquals(Arrays.asList(false), loads);

        addRows(rows, adapter, 15);
        pull.updateStatus(false, false, true);
        assertEquals(1, root.getChildCount());
        assertEquals(View.VISIBLE, pull.getVisibility());
        // Idling runs the pending layout so that the list has measured rows before the swipes.
        shadowOf(Looper.getMainLooper()).idle();
        // Four swipes are enough to reach the end of 15 rows; repeating at the end must not
        // trigger a second load.
        for (int i = 0; i < 4; i++) {
            swipeUp(pull);
        }
        // Exactly one true: the load request fired once, though the end was reached by several
        // swipes.
        assertEquals(Arrays.asList(false, true), loads);

        addRows(rows, adapter, 15);
        pull.updateStatus(false, false, false);
        for (int i = 0; i < 4; i++) {
            swipeUp(pull);
        }
        // rows.size() is 30, and positions 0 to 29 are rows, so the last visible position is one
        // trailing item after the data.
        assertEquals(rows.size(), pull.getListView().getLastVisiblePosition());
        // No new load after the third argument turned false, however often the end is reached.
        assertEquals(Arrays.asList(false, true), loads);
    }
}
