/*
 * Records four answers into GameAnswerRecorder, opens GameReviewActivity, and asks its web page
 * for data through the hybrid bridge. The JSON fed back must hold only the wrong answers, with
 * both the answers and the user answers split on commas. An empty user answer must show as 未填写.
 * The record with no question must be left out.
 */
package com.beltetix.math.activity.practice.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.beltetix.math.activity.practice.GameAnswerRecorder;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;
import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameReviewActivityTest {

    /**
     * Only question and answer are filled, which is all the review output reads in this case.
     */
    private static PracticeQuestions.QuestionsItem question(String text, String answer) {
        PracticeQuestions.QuestionsItem item = new PracticeQuestions.QuestionsItem();
        item.question = text;
        item.answer = answer;
        return item;
    }

    @Test
    public void theReviewPageGetsTheWrongAnswersOfTheLastRound() {
        GameAnswerRecorder recorder = new GameAnswerRecorder();
        // start is called before recording to begin the round that the review activity then reads
        // back.
        recorder.start();
        recorder.record(question("6+3=", "9"), "9", true, 0, 0);
        // The answers are comma-separated parts: "3,2" is expected back as ["3","2"] and "3,1" as
        // ["3","1"].
        recorder.record(question("17÷5=", "3,2"), "3,1", false, 0, 0);
        recorder.record(question("8-5=", "3"), "", false, 0, 0);
        // A record with a null question must not appear in the output.
        recorder.record(null, "", false, 0, 0);

        GameReviewActivity activity = Robolectric.buildActivity(GameReviewActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.game_review_calculate_web_view);
        assertEquals("file:///android_asset/OralArithmeticPVE/OralArithmeticResult-1.html", shadowOf(webView).getLastLoadedUrl());
        // This bridge URL carries only a callback and no data parameter.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "hybrid://oralCalculateReviewGetData?callback=onData");

        String fed = shadowOf(webView).getLastLoadedUrl();
        assertTrue(fed, fed.startsWith("javascript:onData({\"data\":[{\"question\":\"17÷5=\",\"answer\":[\"3\",\"2\"],\"userAnswer\":[\"3\",\"1\"]},"
                + "{\"question\":\"8-5=\",\"answer\":[\"3\"],\"userAnswer\":[\"未填写\"]}]}"));
    }
}
