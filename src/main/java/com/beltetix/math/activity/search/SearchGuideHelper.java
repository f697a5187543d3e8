package com.beltetix.math.activity.search;

import android.util.Log;

import com.baidu.homework.common.storage.DateFormatUtil;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.storage.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class SearchGuideHelper {

    /**
     * This counts consecutive calls with correctRate below rateThreshold outside the off period.
     * Reaching countLimit resets the count, blocks until the next midnight and returns true. Any
     * other call resets the count. With countLimit 3, the third low result in a row returns true.
     */
    public static boolean shouldShowPrompt(double correctRate, int rateThreshold, int countLimit) {
        boolean show = false;
        long now = TimeUtil.getServerTime();
        if (now > PreferenceUtils.getLong(SearchPreference.SEARCH_PRACTICE_DAY_OFF_TIME)
                && correctRate < rateThreshold) {
            int lowCount = PreferenceUtils.getInt(SearchPreference.SEARCH_CORRECT_RATE_NUM) + 1;
            if (lowCount >= countLimit) {
                PreferenceUtils.putInt(SearchPreference.SEARCH_CORRECT_RATE_NUM, 0);
                PreferenceUtils.putLong(SearchPreference.SEARCH_PRACTICE_DAY_OFF_TIME,
                        getDayOffTime(now));
                show = true;
            }
            else {
                PreferenceUtils.putInt(SearchPreference.SEARCH_CORRECT_RATE_NUM, lowCount);
            }
        }
        else {
            PreferenceUtils.putInt(SearchPreference.SEARCH_CORRECT_RATE_NUM, 0);
        }
        return show;
    }

    public static boolean shouldShowErrorHint(double correctRate) {
        return !PreferenceUtils.getBoolean(SearchPreference.SEARCH_ERROR_DESC_SHOWED) && correctRate < 100;
    }

    public static long getDayOffTime(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Hour 24 rolls over to 00:00:00 of the next day, so 15:20 gives the following midnight.
        // Milliseconds are not cleared.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Log.e("search", "off day time =" + DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", new Date(calendar.getTimeInMillis())));
        return calendar.getTimeInMillis();
    }
}
