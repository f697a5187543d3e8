/*
 * Checks that SearchGuideHelper.shouldShowPrompt returns true on the third low result in a row,
 * after which a day-off time is stored and further low results get no prompt. In the trace, 40
 * against 60 counts as low and 90 as not. The run goes low, high, low, low, low; the 90 breaks the
 * run, so only the last of the three following lows returns true.
 */
package com.beltetix.math.activity.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.storage.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchGuideHelperTest {

    @Test
    public void promptsOnTheThirdLowResultInARowThenRestsUntilMidnight() {
        assertFalse(SearchGuideHelper.shouldShowPrompt(40, 60, 3));
        assertFalse(SearchGuideHelper.shouldShowPrompt(90, 60, 3));
        assertFalse(SearchGuideHelper.shouldShowPrompt(40, 60, 3));
        assertFalse(SearchGuideHelper.shouldShowPrompt(40, 60, 3));
        assertTrue(SearchGuideHelper.shouldShowPrompt(40, 60, 3));

        // After the prompt, the stored day-off time must lie ahead of the server time.
        assertTrue(PreferenceUtils.getLong(SearchPreference.SEARCH_PRACTICE_DAY_OFF_TIME) > TimeUtil.getServerTime());
        for (int i = 0; i < 3; i++) {
            // While the day-off time is ahead, even three more low results in a row give no
            // prompt.
            assertFalse(SearchGuideHelper.shouldShowPrompt(40, 60, 3));
        }
    }
}
