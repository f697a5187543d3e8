/*
 * Covers the dictation text list. With a saved grade and book, it loads texts from the test server
 * and keeps the title clear of the right title button. Its go button is enabled only once a text
 * is selected, and it sends the selected text ids to the word list screen. Without a saved book it
 * starts the grade picker and finishes. setUp saves grade 1 and book 1 before any activity is
 * built.
 */
package com.beltetix.math.activity.dictation;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.homework.common.ui.list.ListPullView;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.beltetix.math.common.net.model.v1.DictationTextList;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DictationListActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SearchTestSupport.startServer();
        DictationGradeData.Companion.saveGradeInfo(new GradeInfo(1, "一年级上册"));
        DictationBooks.ListItem book = new DictationBooks.ListItem();
        book.bookId = 1;
        book.name = "人教版语文 一年级上册";
        DictationGradeData.Companion.saveBookInfo(book);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTitleStaysClearOfTheButtonAndSelectedTextsGoToTheWordList() throws Exception {
        DictationListActivity activity = Robolectric.buildActivity(DictationListActivity.class).setup().get();
        final ListView list = ((ListPullView) activity.findViewById(R.id.dictation_list_pull)).getListView();
        // Waits for more than one data row so that position 1, tapped below, exists.
        DictationTestSupport.waitFor(() -> DictationTestSupport.rows(list) > 1);
        int[] title = new int[2], button = new int[2];
        activity.findViewById(R.id.title_name).getLocationOnScreen(title);
        activity.findViewById(R.id.title_right_tv).getLocationOnScreen(button);
        // The title's right edge, its left x plus its width, must not pass the button's left x.
        // For example, a title at x 40 that is 200 wide needs the button to start at 240 or later.
        assertTrue(title[0] + activity.findViewById(R.id.title_name).getWidth() <= button[0]);
        android.view.View go = activity.findViewById(R.id.dictation_list_go_btn);
        // Nothing is selected yet, so the go button starts disabled.
        assertFalse(go.isEnabled());

        DictationTestSupport.tapItem(list, 1);
        assertTrue(go.isEnabled());
        go.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DictationWordListActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Integer> ids = intent.getIntegerArrayListExtra(DictationWordListActivity.getIntegerListExtraKey());
        assertEquals(1, ids.size());
        // One tap selects exactly one text: the one at adapter position 1.
        assertEquals(((DictationTextList.ListItem) list.getAdapter().getItem(1)).textId, ids.get(0).intValue());
    }

    @Test
    public void withoutAStoredBookTheGradePickerOpens() {
        // With the stored book key removed before the build, setup itself must start the grade
        // picker and finish.
        com.baidu.homework.common.storage.PreferenceUtils.remove(DictationPreference.KEY_BOOK_INFO);
        DictationListActivity activity = Robolectric.buildActivity(DictationListActivity.class).setup().get();
        assertEquals(DictationGradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
