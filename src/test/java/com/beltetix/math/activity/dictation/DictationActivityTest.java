/*
 * Runs a full dictation against the local test API server. Two words loaded from the server are
 * read out with a read count and interval setting of 1. The progress text moves from 1/2 to 2/2,
 * and after the last word the screen finishes and opens the finish screen with the same list.
 * setUp starts the server and tearDown stops it.
 */
package com.beltetix.math.activity.dictation;

import com.beltetix.math.activity.search.SearchTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.common.net.model.v1.DictationTextWords;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DictationActivityTest {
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
    public void everyWordIsReadInTurnAndTheLastOneLeadsToTheFinishScreen() throws Exception {
        DictationTextWords loaded = SearchTestSupport.request(DictationTextWords.Input.buildInput(1, "[1]"));
        // Only the first two words are kept, so the run ends after two steps.
        ArrayList<DictationTextWords.ListItem.WordsItem> words = new ArrayList<>(loaded.list.get(0).words.subList(0, 2));
        // Both settings are written before the activity is created, so the run starts with them.
        PreferenceUtils.putInt(DictationPreference.KEY_SETTING_READ_COUNT, 1);
        PreferenceUtils.putInt(DictationPreference.KEY_SETTING_READ_INTERVAL_TIME, 1);

        Intent start = DictationActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), words);
        ActivityController<DictationActivity> controller = Robolectric.buildActivity(DictationActivity.class, start).setup();
        final DictationActivity activity = controller.get();
        TextView progress = (TextView) activity.findViewById(R.id.dictation_progress_text);
        assertEquals("1/2", progress.getText().toString());

        // waitFor advances the main looper clock in 50 ms steps until the condition holds, which
        // lets the reading timers fire.
        DictationTestSupport.waitFor(() -> "2/2".equals(progress.getText().toString()));
        assertEquals("2/2", progress.getText().toString());
        DictationTestSupport.waitFor(() -> activity.isFinishing());
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(DictationFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(words.size(), ((ArrayList<?>) finish.getSerializableExtra(DictationFinishActivity.getFinishListExtraKey())).size());
        // Drives the activity through pause, stop and destroy so its lifecycle ends inside the
        // test.
        controller.pause().stop().destroy();
    }
}
