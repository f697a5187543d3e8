/*
 * Drives the recitation article list and the recitation search screens under Robolectric against a
 * local ApiServer. setUp starts the server and then stores a grade and a book through GradeData,
 * all before any activity is built. The single test reads the first article from the list and taps
 * it, then checks the captured intent for the detail screen. It then clicks the search entry and
 * launches the search screen from the captured intent. Finally it types an author, waits for
 * results and checks that tapping one also opens the detail screen with that result's article id.
 */
package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.ListPullView;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.activity.dictation.DictationTestSupport;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.beltetix.math.common.net.model.v1.ReciteAritcleList;
import com.beltetix.math.common.net.model.v1.ReciteArticleSearch;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReciteListActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also writes the server's address into the app's host preference, so it runs
        // before any screen is built.
        server = SearchTestSupport.startServer();
        // The grade and the book are saved before the activity is built in the test, so they are
        // already stored when the list screen starts.
        GradeData.Companion.saveGradeInfo(new GradeInfo(1, "一年级上册"));
        DictationBooks.ListItem book = new DictationBooks.ListItem();
        book.bookId = 1;
        book.name = "人教版语文 一年级上册";
        GradeData.Companion.saveBookInfo(book);
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so it is stopped after every test.
        server.stop();
    }

    @Test
    public void articlesListAndSearchOpenTheTappedArticle() throws Exception {
        ReciteListActivity activity = Robolectric.buildActivity(ReciteListActivity.class).setup().get();
        final ListView list = ((ListPullView) activity.findViewById(R.id.recite_list_pull)).getListView();
        // The rows arrive asynchronously; waitFor keeps idling the main looper until at least one
        // row is present.
        DictationTestSupport.waitFor(() -> DictationTestSupport.rows(list) > 0);
        // ListView positions count header views first, so the first article sits at index
        // getHeaderViewsCount() of the list's own adapter; with one header, that is index 1.
        int first = list.getHeaderViewsCount();
        ReciteAritcleList.ListItem article = (ReciteAritcleList.ListItem) list.getAdapter().getItem(first);
        assertEquals("江南", article.title);
        DictationTestSupport.tapItem(list, first);
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison for any real article id.
        assertEquals(article.articleId, toDetail.getIntExtra(ArticleDetailActivity.getInputArticleIdKey(), -1));

        // Position 0 is read as the header that holds the search entry; its view is built by
        // getView and the click is sent to the entry inside it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.recite_list_search_enter).performClick();
        Intent toSearch = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReciteSearchActivity.class.getName(), toSearch.getComponent().getClassName());

        // Robolectric only records the started intent, so the search screen is built from that
        // intent here.
        ReciteSearchActivity search = Robolectric.buildActivity(ReciteSearchActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.recite_search_input)).setText(" 李白 ");
        // The query is padded with spaces, and results for the author are still expected.
        final ListView results = ((ListPullView) search.findViewById(R.id.recite_search_list_pull)).getListView();
        DictationTestSupport.waitFor(() -> DictationTestSupport.rows(results) > 0);
        ReciteArticleSearch.ListItem found = (ReciteArticleSearch.ListItem) results.getAdapter().getItem(0);
        assertEquals("李白", found.authorName);
        View row = results.getAdapter().getView(0, null, results);
        // The author text must be a Spanned, that is, styled text rather than a plain string.
        assertTrue(((TextView) row.findViewById(R.id.recite_search_item_author)).getText() instanceof android.text.Spanned);
        DictationTestSupport.tapItem(results, 0);
        // getNextStartedActivity on the search screen returns the intent sent by the tap on the
        // first result.
        assertEquals(found.articleId, shadowOf(search).getNextStartedActivity().getIntExtra(ArticleDetailActivity.getInputArticleIdKey(), -1));
    }
}
