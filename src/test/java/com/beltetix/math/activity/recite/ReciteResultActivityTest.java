/*
 * Builds the recitation result screen from an intent made by createIntent and checks the shown
 * texts and the level image. It then checks that the bottom button finishes the screen with
 * ReciteResultActivity.resultCode.
 */
package com.beltetix.math.activity.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReciteResultActivityTest {

    @Test
    public void theResultIsShownAndReciteAgainAnswersTheRestartCode() {
        // Of the numbers passed, 5, 1 and 65 are expected back as the error, tip and time texts,
        // and the level image expected is the one for 90 to 99.
        Intent start = ReciteResultActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                new ReciteResultInfo(3, 94, "再接再厉！", 5, 1, 65));
        ReciteResultActivity activity = Robolectric.buildActivity(ReciteResultActivity.class, start).setup().get();
        assertEquals("再接再厉！", ((TextView) activity.findViewById(R.id.recite_result_show_text)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.recite_result_err_text)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.recite_result_tips_text)).getText().toString());
        assertEquals("65", ((TextView) activity.findViewById(R.id.recite_result_time_text)).getText().toString());
        ImageView level = (ImageView) activity.findViewById(R.id.arr_recite_score_level);
        // getCreatedFromResId names the drawable resource the image was loaded from, so it tells
        // which level picture was chosen.
        assertEquals(R.drawable.recite_score_90_99, shadowOf(level.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.recite_result_bottom_btn).performClick();
        // The result code must equal the static ReciteResultActivity.resultCode, and the screen
        // must be finishing.
        assertEquals(ReciteResultActivity.resultCode, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
