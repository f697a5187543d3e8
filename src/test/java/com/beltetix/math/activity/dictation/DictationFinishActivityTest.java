/*
 * Builds a two-word list by hand, opens the finish screen with it and taps its check button, then
 * follows the resulting intent to the check list screen. The check list must show both words. Its
 * second row must carry the 1-based index 2 and the pinyin and character of the second word. No
 * server is needed, since the words travel in the intent.
 */
package com.beltetix.math.activity.dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetix.math.common.net.model.v1.DictationTextWords;
import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DictationFinishActivityTest {

    @Test
    public void goCheckListsTheDictatedWordsWithTheirPinyin() {
        ArrayList<DictationTextWords.ListItem.WordsItem> words = new ArrayList<>();
        // Each pair is the character, then its pinyin, copied into wordInfo and spell.
        for (String[] w : new String[][]{{"天", "tiān"}, {"地", "dì"}}) {
            DictationTextWords.ListItem.WordsItem item = new DictationTextWords.ListItem.WordsItem();
            item.wordInfo = w[0];
            item.spell = w[1];
            words.add(item);
        }
        Intent start = DictationFinishActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), words);
        DictationFinishActivity finish = Robolectric.buildActivity(DictationFinishActivity.class, start).setup().get();
        finish.findViewById(R.id.dictation_finish_go_check_btn).performClick();
        Intent toCheck = shadowOf(finish).getNextStartedActivity();
        assertEquals(DictationCheckListActivity.class.getName(), toCheck.getComponent().getClassName());
        assertTrue(finish.isFinishing());

        DictationCheckListActivity check = Robolectric.buildActivity(DictationCheckListActivity.class, toCheck).setup().get();
        ListView list = (ListView) check.findViewById(R.id.dictation_check_list);
        assertEquals(2, list.getAdapter().getCount());
        // Calling getView with a null convertView builds the row fresh, so its text views can be
        // read directly.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.dli_index_text)).getText().toString());
        assertEquals("dì", ((TextView) row.findViewById(R.id.dli_py_text)).getText().toString());
        assertEquals("地", ((TextView) row.findViewById(R.id.dli_hz_text)).getText().toString());
    }
}
