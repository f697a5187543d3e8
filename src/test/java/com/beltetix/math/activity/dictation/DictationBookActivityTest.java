/*
 * Walks the dictation book choice. Tapping the second grade opens the book screen with grade id 3.
 * Tapping the first book loaded from the test server saves both grade and book through
 * DictationGradeData, opens the text list with FLAG_ACTIVITY_CLEAR_TOP and finishes the book
 * screen. The server runs from setUp to tearDown.
 */
package com.beltetix.math.activity.dictation;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.beltetix.math.activity.book.AbstractBookActivity;
import com.beltetix.math.activity.book.GradeInfo;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictationBookActivityTest {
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
    public void pickingAGradeThenABookStoresBothAndOpensTheTextList() throws Exception {
        DictationGradeActivity grades = Robolectric.buildActivity(DictationGradeActivity.class).setup().get();
        // Position 1 is tapped, yet the grade in the extra has id 3, so grid positions and grade
        // ids differ.
        DictationTestSupport.tapItem((GridView) grades.findViewById(R.id.grade_grid_view), 1);
        Intent toBooks = shadowOf(grades).getNextStartedActivity();
        assertEquals(DictationBookActivity.class.getName(), toBooks.getComponent().getClassName());
        GradeInfo grade = (GradeInfo) toBooks.getSerializableExtra(AbstractBookActivity.getGradeInfoExtraKey());
        assertEquals(3, grade.getGradeId());

        // The book screen is built from the intent captured from the grade screen, so it gets the
        // same grade extra.
        final DictationBookActivity books = Robolectric.buildActivity(DictationBookActivity.class, toBooks).setup().get();
        final GridView grid = (GridView) books.findViewById(R.id.grade_grid_view);
        // The book grid fills from the server asynchronously, so the test waits for a first item
        // before tapping.
        DictationTestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
        DictationTestSupport.tapItem(grid, 0);

        assertEquals(3, DictationGradeData.Companion.loadGradeInfo().getGradeId());
        // The saved book must be the very item at position 0, matched by bookId.
        assertEquals(((com.beltetix.math.common.net.model.v1.DictationBooks.ListItem) grid.getAdapter().getItem(0)).bookId,
                DictationGradeData.Companion.loadBookInfo().bookId);
        Intent toList = shadowOf(books).getNextStartedActivity();
        assertEquals(DictationListActivity.class.getName(), toList.getComponent().getClassName());
        assertTrue((toList.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(books.isFinishing());
    }
}
