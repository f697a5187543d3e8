/*
 * Uploads a one-line sheet as a check and opens the error report screen with that upload's sid. It
 * checks when the OK button is enabled, then submits and waits for the screen to finish. Finally
 * it checks the RESULT_OK code and the success extra returned to the caller.
 */
package com.beltetix.math.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;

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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchReportErrorActivityTest {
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
    public void reportOfACheckedSheetSucceedsAndTellsTheResultScreen() throws Exception {
        OcrOralCalcEvaluate data = SearchTestSupport.upload(OcrOralCalcEvaluate.Input.buildInput(2),
                SearchTestSupport.sheet("12+7=19"));
        final SearchReportErrorActivity activity = Robolectric.buildActivity(SearchReportErrorActivity.class,
                SearchReportErrorActivity.createIntent(RuntimeEnvironment.getApplication(), data.sid)).setup().get();
        View ok = activity.findViewById(R.id.search_report_error_ok);

        ((CheckBox) activity.findViewById(R.id.search_report_error_check_3)).setChecked(true);
        ((EditText) activity.findViewById(R.id.search_report_error_edit)).setText("   ");
        // With box 3 ticked and only spaces typed, OK must stay disabled.
        assertFalse(ok.isEnabled());

        ((CheckBox) activity.findViewById(R.id.search_report_error_check_2)).setChecked(true);
        // Ticking box 2 as well enables OK.
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The report is sent to the server, and the test waits until the screen finishes on its
        // answer.
        SearchTestSupport.waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of false makes a missing success extra fail the check.
        assertTrue(shadow.getResultIntent().getBooleanExtra("OUTPUT_IS_SUCCESS", false));
    }
}
