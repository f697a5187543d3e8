/*
 * Opens SearchPicActivity on a three-line sheet uploaded as a check, with the flag for the mark
 * explanation preset, and checks both outcomes. When the explanation was already shown, the tip
 * counts the doubtful expressions and the loading view is hidden. When it was not, a dialog shows,
 * the flag is set and the tip stays empty.
 */
package com.beltetix.math.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SearchPicActivityTest {
    private ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = SearchTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SearchPicActivity open(boolean explained) throws Exception {
        // Both preferences are written before the activity is built, so they are already in place
        // when it starts.
        PreferenceUtils.putBoolean(SearchPreference.SEARCH_ERROR_DESC_SHOWED, explained);
        PreferenceUtils.putInt(SearchPreference.SEARCH_CORRECT_RATE_NUM, 0);
        // The sheet has three lines, and the tip test expects two of them to be counted as
        // doubtful.
        byte[] sheet = SearchTestSupport.sheet("12+7=19", "25-9=14", "6+8=15");
        OcrOralCalcEvaluate data = SearchTestSupport.upload(OcrOralCalcEvaluate.Input.buildInput(2), sheet);
        File file = new File(app.getCacheDir(), "capture.png");
        // The same bytes are also written to a cache file, whose path the intent carries along
        // with the upload answer.
        Files.write(file.toPath(), sheet);
        return Robolectric.buildActivity(SearchPicActivity.class,
                SearchPicActivity.createIntent(app, file.getPath(), data, 0)).setup().get();
    }

    @Test
    public void resultCountsTheDoubtfulExpressionsInItsTip() throws Exception {
        SearchPicActivity activity = open(true);
        final TextView tips = activity.findViewById(R.id.isrp_tips);
        SearchTestSupport.waitFor(() -> tips.getText().length() > 0);

        // The expected tip is the search_result_tips_unknown string formatted with the count "2".
        assertEquals(app.getString(R.string.search_result_tips_unknown, "2"), tips.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.abs_search_loading_container).getVisibility());
    }

    @Test
    public void firstImperfectResultExplainsTheMarksOnceInsteadOfTheTip() throws Exception {
        SearchPicActivity activity = open(false);
        SearchTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The flag is set once the dialog shows.
        assertTrue(PreferenceUtils.getBoolean(SearchPreference.SEARCH_ERROR_DESC_SHOWED));
        // With the dialog showing, the tip text stays empty.
        assertEquals(0, ((TextView) activity.findViewById(R.id.isrp_tips)).getText().length());
    }
}
