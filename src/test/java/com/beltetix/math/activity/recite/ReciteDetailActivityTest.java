package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.speech.EventManagerFactory;
import com.beltetix.math.activity.dictation.DictationTestSupport;
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail;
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
        ReciteArticleDetail.Article article = SearchTestSupport.<ReciteArticleDetail>request(ReciteArticleDetail.Input.buildInput(3)).article;

        Intent start = ReciteDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), article, 3);
        ReciteDetailActivity activity = Robolectric.buildActivity(ReciteDetailActivity.class, start).setup().get();
        for (ReciteArticleDetail.Article.ParagraphsItem paragraph : article.paragraphs) {
            for (ReciteArticleDetail.Article.ParagraphsItem.SentencesItem sentence : paragraph.sentences) {
                String spoken = sentence.origin.replaceAll("[，。！？；]", "");
                EventManagerFactory.dispatch("asr.partial",
                        "{\"result_type\":\"final_result\",\"results_recognition\":[\"" + spoken + "\"]}");
                DictationTestSupport.waitFor(() -> true);
            }
        }
        final ShadowActivity shadow = shadowOf(activity);
        DictationTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult result = shadow.getNextStartedActivityForResult();
        assertEquals(ReciteResultActivity.class.getName(), result.intent.getComponent().getClassName());
        ReciteResultInfo info = (ReciteResultInfo) result.intent.getSerializableExtra(ReciteResultActivity.inputResultInfoKey);
        assertEquals(3, info.getArticleId());
        assertEquals(0, info.getErrNum());
        assertEquals(0, info.getTipsNum());
        assertEquals(100, info.getScore());
        assertEquals("你是最棒的", info.getShowText());
    }
}
