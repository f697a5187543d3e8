/*
 * Opens PracticeResultActivity with a real round's pId and an encoded JSON report of 3 right out
 * of 4 in 10 seconds. The test waits for the counts to be filled in and checks the shown numbers
 * and level label. It then checks that error detail opens GameReviewActivity, and that complete
 * sets StartPracticeAction.RESULT_TYPE to 1 and finishes the activity.
 */
package com.beltetix.math.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.activity.practice.review.GameReviewActivity;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.activity.web.actions.StartPracticeAction;
import com.beltetix.math.common.net.model.v1.PracticeStart;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PracticeResultActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SearchTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theReportOfTheRoundIsShownAndCompleteClosesTheMissionPage() throws Exception {
        PracticeStart start = SearchTestSupport.request(PracticeStart.Input.buildInput(1, 8, 801, 4));
        // A plain Activity serves only as the context for createIntent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = PracticeResultActivity.createIntent(host, start.pId,
                TextUtil.encode("{\"total\":4,\"right\":3,\"rightCombo\":3,\"totalTime\":10}"));
        PracticeResultActivity activity = Robolectric.buildActivity(PracticeResultActivity.class, intent).setup().get();
        // The checks start only once the correct-count text is no longer empty.
        SearchTestSupport.waitFor(() -> !text(activity, R.id.apr_num_correct).isEmpty());

        assertEquals("3", text(activity, R.id.apr_num_correct));
        // The error count is total minus right: 4 - 3 = 1.
        assertEquals("1", text(activity, R.id.apr_num_error));
        // Total time is shown as seconds followed by a double quote, so 10 becomes 10".
        assertEquals("10\"", text(activity, R.id.apr_total_time));
        assertEquals("初步掌握", text(activity, R.id.apr_level_text));

        activity.findViewById(R.id.apr_error_detail).performClick();
        assertEquals(GameReviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.apr_complete).performClick();
        // RESULT_TYPE is a static field, so complete's effect is read directly from
        // StartPracticeAction.
        assertEquals(1, StartPracticeAction.RESULT_TYPE);
        assertTrue(activity.isFinishing());
    }
}
