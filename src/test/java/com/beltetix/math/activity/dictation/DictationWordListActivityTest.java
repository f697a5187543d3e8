/*
 * Tests the word list screen for texts 1 and 2. Once both text rows load from the test server, the
 * settings icon opens the settings screen and the count label shows the words of both texts added
 * together. Tapping the first word tag of the first text lowers the count by one. Starting the
 * dictation then passes every word except the deselected one, which the test checks by wordId.
 * setUp saves grade 1 and book 1 before the activity is built.
 */
package com.beltetix.math.activity.dictation;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.ListPullView;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.beltetix.math.common.net.model.v1.DictationTextWords;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DictationWordListActivityTest {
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
    public void theSettingsIconOpensTheSettingsAndADeselectedWordIsLeftOutOfTheDictation() throws Exception {
        // Text ids 1 and 2 go in as an Integer ArrayList.
        Intent start = DictationWordListActivity.Companion.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), new ArrayList<Integer>(Arrays.asList(1, 2)));
        DictationWordListActivity activity = Robolectric.buildActivity(DictationWordListActivity.class, start).setup().get();
        final ListView list = ((ListPullView) activity.findViewById(R.id.dictation_word_list_pull)).getListView();
        // Exactly two data rows means both texts have loaded.
        DictationTestSupport.waitFor(() -> DictationTestSupport.rows(list) == 2);
        activity.findViewById(R.id.title_right_view).performClick();
        assertEquals(DictationSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Adds up the words of both texts; 5 and 7 give 12, for example. The label is compared
        // with the same format string filled with that total.
        int total = 0;
        for (int i = 0; i < 2; i++) {
            total += ((DictationTextWords.ListItem) list.getAdapter().getItem(i)).words.size();
        }
        TextView count = (TextView) activity.findViewById(R.id.dictation_word_list_count);
        assertEquals(activity.getString(R.string.dictation_word_list_count, String.valueOf(total)), count.getText().toString());

        // Builds a fresh row view for text 0 and taps the first child of its tag flow to deselect
        // a word.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ViewGroup tags = (ViewGroup) row.findViewById(R.id.dictation_word_item_tag_flow);
        tags.getChildAt(0).performClick();
        // The count drops by one, for example from 12 to 11.
        assertEquals(activity.getString(R.string.dictation_word_list_count, String.valueOf(total - 1)), count.getText().toString());

        activity.findViewById(R.id.dictation_word_list_start_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DictationActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<?> words = (ArrayList<?>) intent.getSerializableExtra(DictationActivity.getListExtraKey());
        assertEquals(total - 1, words.size());
        // The deselected word is taken to be the first word of text 0, matching the first tag
        // tapped above.
        String deselected = ((DictationTextWords.ListItem) list.getAdapter().getItem(0)).words.get(0).wordId;
        for (Object word : words) {
            org.junit.Assert.assertNotEquals(deselected, ((DictationTextWords.ListItem.WordsItem) word).wordId);
        }
    }
}
