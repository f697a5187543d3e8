/*
 * Runs the system vibrator with a pattern of alternating wait and vibrate times in milliseconds;
 * repeat is the index to loop from, or -1 to play once.
 */
package com.baidu.homework.common.storage;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.homework.base.AppContext;

public class VibrationUtils {

    /**
     * Wait 0 ms, vibrate 200, pause 300, vibrate 200; the long pattern uses 500-ms pulses around a
     * 200-ms pause.
     */
    public static final long[] SHORT_VIBRATE_PATTERN = {0, 200, 300, 200};
    public static final long[] LONG_VIBRATE_PATTERN = {0, 500, 200, 500};

    public static void vibrate(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }
}
