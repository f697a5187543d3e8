/*
 * Drives ReciteDetailActivity for article 3 by dispatching asr.partial final-result events through
 * EventManagerFactory. It then reads the ReciteResultInfo handed to ReciteResultActivity. Reciting
 * every sentence without punctuation must give 100 with no errors or tips. One tip is counted, but
 * a new attempt after returning from the result screen starts again at zero tips. A line split
 * into two results midway must count no errors. open fetches the article and starts the activity,
 * and result speaks lines and takes the result screen's intent.
 */
package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.speech.EventManagerFactory;
import com.beltetix.math.activity.dictation.DictationTestSupport;
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ReciteDetailActivityTest {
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
    public void recitingEverySentenceScoresFullMarks() throws Exception {
        // The explicit type argument is needed because the call is followed directly by .article,
        // so Java has no target type from which to infer the result.
        ReciteArticleDetail.Article article = SearchTestSupport.<ReciteArticleDetail>request(ReciteArticleDetail.Input.buildInput(3)).article;

        Intent start = ReciteDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), article, 3);
        ReciteDetailActivity activity = Robolectric.buildActivity(ReciteDetailActivity.class, start).setup().get();
        for (ReciteArticleDetail.Article.ParagraphsItem paragraph : article.paragraphs) {
            for (ReciteArticleDetail.Article.ParagraphsItem.SentencesItem sentence : paragraph.sentences) {
                // Chinese punctuation is stripped, so a sentence such as 锄禾日当午， is spoken as
                // 锄禾日当午.
                String spoken = sentence.origin.replaceAll("[，。！？；]", "");
                // Only the final_result type is used, and the recognized text is the single entry
                // of results_recognition.
                EventManagerFactory.dispatch("asr.partial",
                        "{\"result_type\":\"final_result\",\"results_recognition\":[\"" + spoken + "\"]}");
                DictationTestSupport.waitFor(() -> true);
            }
        }
        final ShadowActivity shadow = shadowOf(activity);
        // peek waits without taking the intent, and the call below takes it.
        DictationTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult result = shadow.getNextStartedActivityForResult();
        assertEquals(ReciteResultActivity.class.getName(), result.intent.getComponent().getClassName());
        ReciteResultInfo info = (ReciteResultInfo) result.intent.getSerializableExtra(ReciteResultActivity.inputResultInfoKey);
        assertEquals(3, info.getArticleId());
        assertEquals(0, info.getErrNum());
        assertEquals(0, info.getTipsNum());
        assertEquals(100, info.getScore());
        // Full marks come with this praise text.
        assertEquals("你是最棒的", info.getShowText());
    }

    @Test
    public void recitingAgainAfterATipScoresTheNewAttemptAlone() throws Exception {
        ReciteDetailActivity activity = open();
        // The tip is pressed before any line is spoken, so the first attempt counts one tip.
        activity.findViewById(R.id.ard_tip).performClick();
        // The four strings are the poem's lines with their punctuation removed.
        ShadowActivity.IntentForResult first = result(activity, "锄禾日当午", "汗滴禾下土", "谁知盘中餐", "粒粒皆辛苦");
        assertEquals(1, ((ReciteResultInfo) first.intent.getSerializableExtra(ReciteResultActivity.inputResultInfoKey)).getTipsNum());

        // Delivering ReciteResultActivity.resultCode simulates coming back from the result screen,
        // which starts a new attempt.
        shadowOf(activity).receiveResult(first.intent, ReciteResultActivity.resultCode, null);
        ReciteResultInfo again = (ReciteResultInfo) result(activity, "锄禾日当午", "汗滴禾下土", "谁知盘中餐", "粒粒皆辛苦")
                .intent.getSerializableExtra(ReciteResultActivity.inputResultInfoKey);
        // The earlier tip is not carried into the new attempt's count.
        assertEquals(0, again.getTipsNum());
        assertEquals(100, again.getScore());
    }

    @Test
    public void aLineTakenUpAgainFromItsMiddleCountsNoErrors() throws Exception {
        // The first line stops after 锄禾日, and the next result continues with 当午 and then runs on
        // into the second line.
        ReciteResultInfo info = (ReciteResultInfo) result(open(), "锄禾日", "当午汗滴禾下土", "谁知盘中餐", "粒粒皆辛苦")
                .intent.getSerializableExtra(ReciteResultActivity.inputResultInfoKey);
        assertEquals(0, info.getErrNum());
        assertEquals(100, info.getScore());
    }

    /**
     * The article is fetched again for each use, so every test starts a fresh activity on the same
     * article.
     */
    private ReciteDetailActivity open() throws Exception {
        ReciteArticleDetail.Article article = SearchTestSupport.<ReciteArticleDetail>request(ReciteArticleDetail.Input.buildInput(3)).article;
        Intent start = ReciteDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), article, 3);
        return Robolectric.buildActivity(ReciteDetailActivity.class, start).setup().get();
    }

    /** Speaks each text as a final result, then takes the result screen that the recitation opens. */
    private ShadowActivity.IntentForResult result(ReciteDetailActivity activity, String... spoken) throws Exception {
        // Each text is dispatched as a separate final result, in the order given.
        for (String text : spoken) {
            EventManagerFactory.dispatch("asr.partial",
                    "{\"result_type\":\"final_result\",\"results_recognition\":[\"" + text + "\"]}");
            DictationTestSupport.waitFor(() -> true);
        }
        final ShadowActivity shadow = shadowOf(activity);
        // peek waits without consuming the intent, so getNextStartedActivityForResult can return
        // it.
        DictationTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }
}
