package com.beltetix.math.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;
import com.beltetix.math.common.net.model.v1.PracticeStart;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class PracticeMainActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SearchTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the round's page does: navigate to the bridge URL. */
    private static void page(WebView webView, String action, String data, String callback) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "hybrid://" + action + "?data="
                + Uri.encode(data) + (callback == null ? "" : "&callback=" + callback));
    }

    @Test
    public void thePageGetsTheQuestionsAndItsAnswersAreScored() throws Exception {
        PracticeStart start = SearchTestSupport.request(PracticeStart.Input.buildInput(1, 11, 1101, 3));
        PracticeQuestions questions = SearchTestSupport.request(PracticeQuestions.Input.buildInput(start.pId, 0, 3));
        // The fetched questions and the round's pId reach the activity only through these two
        // extras.
        Intent intent = new Intent().putExtra("INPUT_QUESTION", questions).putExtra("INPUT_PID", start.pId);
        PracticeMainActivity activity = Robolectric.buildActivity(PracticeMainActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.apm_calculate_webview);
        // Setting up the activity loads the round page from the app's assets.
        assertEquals("file:///android_asset/OralArithmeticPVE/OralArithmeticBattleIndex-1.html", shadowOf(webView).getLastLoadedUrl());

        page(webView, "oralCalculateGetData", "{}", "onData");
        String fed = shadowOf(webView).getLastLoadedUrl();
        // The activity answers a bridge call by loading javascript:<callback>(...), and the
        // questions appear inside it as JSON-quoted strings.
        assertTrue(fed, fed.startsWith("javascript:onData("));
        assertTrue(fed, fed.contains(JSONObject.quote(questions.questions.get(0).question)));

        // Answering -1 to question 0 is wrong. The tip then reads 2/3, the number of the next
        // question out of three.
        page(webView, "oralCalculateSubmitAnswer", "{\"answer\":[\"-1\"],\"index\":0}", null);
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.apm_count_index_tip)).getText().toString());
        for (int i = 1; i < 3; i++) {
            // A stored answer such as "3,2" becomes the JSON array ["3","2"], which is the form
            // the page submits.
            String answer = "[\"" + questions.questions.get(i).answer.replace(",", "\",\"") + "\"]";
            page(webView, "oralCalculateSubmitAnswer", "{\"answer\":" + answer + ",\"index\":" + i + "}", null);
        }

        // The third answer ends the round without any further bridge call.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PracticeResultActivity.class.getName(), result.getComponent().getClassName());
        JSONObject upload = new JSONObject(URLDecoder.decode(result.getStringExtra("INPUT_UPLOAD"), "UTF-8"));
        assertEquals(3, upload.getInt("total"));
        // Of three answers, only the last two are right, so right is 2 and the longest run of
        // consecutive right answers, rightCombo, is also 2.
        assertEquals(2, upload.getInt("right"));
        assertEquals(2, upload.getInt("rightCombo"));
        assertEquals(1, GameAnswerRecorder.restore().getWrongRecords().size());
    }
}
