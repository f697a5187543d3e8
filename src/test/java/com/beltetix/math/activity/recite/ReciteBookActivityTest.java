/*
 * Walks from the recite grade picker to the article list. Tapping the second grade starts
 * ReciteBookActivity, whose grid fills with books from a locally started server. Tapping the first
 * book must store the grade and book in GradeData and start ReciteListActivity with
 * FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.beltetix.math.activity.dictation.DictationTestSupport;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReciteBookActivityTest {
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
    public void theBookOfThePickedGradeIsStoredAndItsArticlesOpen() throws Exception {
        ReciteGradeActivity grades = Robolectric.buildActivity(ReciteGradeActivity.class).setup().get();
        // The grid position is 0-based, so tapping position 1 picks the grade that is later stored
        // with id 2.
        DictationTestSupport.tapItem((GridView) grades.findViewById(R.id.grade_grid_view), 1);
        Intent toBooks = shadowOf(grades).getNextStartedActivity();
        assertEquals(ReciteBookActivity.class.getName(), toBooks.getComponent().getClassName());

        // The book screen is built from the intent the grade screen started, so it sees the picked
        // grade.
        final ReciteBookActivity books = Robolectric.buildActivity(ReciteBookActivity.class, toBooks).setup().get();
        final GridView grid = (GridView) books.findViewById(R.id.grade_grid_view);
        // The grid's adapter exists before the books arrive, so the wait is on its count rather
        // than on the adapter.
        DictationTestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals("人教版语文 一年级下册", ((DictationBooks.ListItem) grid.getAdapter().getItem(0)).name);
        DictationTestSupport.tapItem(grid, 0);

        assertEquals(2, GradeData.Companion.getGradeInfo().getGradeId());
        assertEquals("人教版语文 一年级下册", GradeData.Companion.getBookInfo().name);
        Intent toList = shadowOf(books).getNextStartedActivity();
        assertEquals(ReciteListActivity.class.getName(), toList.getComponent().getClassName());
        // The flag is tested as a bit, because other flags may also be set on the intent.
        assertTrue((toList.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
