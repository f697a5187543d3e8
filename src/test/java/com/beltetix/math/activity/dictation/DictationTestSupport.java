package com.beltetix.math.activity.dictation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;


import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Lets the main looper and the clock run until a condition holds, and taps list rows.
 */
public class DictationTestSupport {

    /** Runs the main looper, 50 ms of clock at a time, until the condition holds (about 20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The data rows of a list, headers and footers left out. */
    public static int rows(android.widget.ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the row at position as a user would. */
    public static void tapItem(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }
}
