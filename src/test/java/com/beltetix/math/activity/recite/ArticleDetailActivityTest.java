/*
 * Opens ArticleDetailActivity for article 3 from a locally started server and waits for the pager
 * to receive its adapter. The second of the two pages must be the translation: its WebView data
 * holds the translated line but not the poem's first line. Pressing recite must start
 * ReciteDetailActivity with the article id and the loaded article as extras.
 */
package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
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
    public void theLoadedArticleShowsTextAndTranslationAndGoesToRecitation() throws Exception {
        Intent start = ArticleDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 3);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, start).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.aad_pager);
        // The adapter is set only once the article has loaded, so its presence is the signal to
        // poll.
        DictationTestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem at position 1 returns the fragment for the second page.
        TranslatePageFragment translation = (TranslatePageFragment) pager.getAdapter().instantiateItem(pager, 1);
        // The page's HTML is read from the last loadDataWithBaseURL call on the fragment's
        // WebView.
        String page = shadowOf(translation.getWebview()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("有谁知道盘中的饭菜，每一粒都是农民辛辛苦苦种出来的呢？"));
        // Leaving out the original text shows that this page holds the translation rather than the
        // original.
        assertFalse(page.contains("锄禾日当午"));

        activity.findViewById(R.id.aad_recite).performClick();
        Intent toRecite = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReciteDetailActivity.class.getName(), toRecite.getComponent().getClassName());
        assertEquals(3, toRecite.getIntExtra(ReciteDetailActivity.getArticleIdExtraKey(), 0));
        // The article travels as a Serializable extra, and its title and first sentence must match
        // the loaded article.
        ReciteArticleDetail.Article article = (ReciteArticleDetail.Article) toRecite.getSerializableExtra(ReciteDetailActivity.getArticleExtraKey());
        assertEquals("悯农（其二）", article.aTitle.name);
        assertEquals("锄禾日当午，", article.paragraphs.get(0).sentences.get(0).origin);
    }
}
