/*
 * Calls the practice action the way a web page would, with subject, chapter, mission and item
 * count. It then checks that the action fetches questions from a local API server and opens the
 * practice screen for a result. The server is started before each test and stopped after it. The
 * test polls because the fetch and the launch happen asynchronously.
 */
package com.beltetix.math.activity.web.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.activity.practice.PracticeMainActivity;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;
import com.jztyzybs.math.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPracticeActionTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SearchTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMissionPageStartsARoundOfItsQuestions() throws Exception {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The JSON arguments are the ones a page would send. itemCount 5 matches the number of
        // questions the round carries, as the size check below shows.
        new StartPracticeAction().onAction(page,
                new JSONObject("{\"subjectId\":1,\"chapterId\":11,\"missionId\":1101,\"itemCount\":5}"), null);
        SearchTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);

        // A non-empty INPUT_PID has to accompany the questions. No waiting dialog may still be
        // showing once the round has started.
        Intent round = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PracticeMainActivity.class.getName(), round.getComponent().getClassName());
        PracticeQuestions questions = (PracticeQuestions) round.getSerializableExtra("INPUT_QUESTION");
        assertEquals(5, questions.questions.size());
        assertFalse(round.getStringExtra("INPUT_PID").isEmpty());
        assertFalse(page.getLoadingDialog().isWaitingDialogShowing());
    }
}
