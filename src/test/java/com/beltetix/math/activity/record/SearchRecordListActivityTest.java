/*
 * Tests the record list screen, whose two tabs are SearchRecordFragment pages taken from the
 * activity's pager adapter. setUp starts the server and draws one single-expression sheet. It
 * uploads that sheet once as an oral-calculation check and once as a picture search. It then opens
 * the activity and waits until both tabs have rows, so every test starts with one record per tab.
 * The tests cover a repeated refresh, what each tab lists and how it lays out, logging in from the
 * tip, and opening a stored search record.
 */
package com.beltetix.math.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beltetix.math.activity.passport.PassportTestSupport;
import com.beltetix.math.activity.passport.UserPassportActivity2;
import com.dradenor.lib.IdResources;

import com.beltetix.math.activity.record.widget.RecordItem;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.activity.search.typed.SearchResult;
import com.beltetix.math.activity.search.typed.TypeResultActivity;
import com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate;
import com.beltetix.math.common.net.model.v1.OcrPicSearch;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchRecordListActivityTest {
    private ApiServer server;
    /**
     * The upload answers are kept so the tests can match their sid against the record ids listed
     * in each tab.
     */
    private OcrOralCalcEvaluate check;
    private OcrPicSearch search;
    private SearchRecordListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SearchTestSupport.startServer();
        // The same sheet is used for both uploads, so the two tabs differ only in record type.
        byte[] sheet = SearchTestSupport.sheet("12+7=19");
        check = SearchTestSupport.upload(OcrOralCalcEvaluate.Input.buildInput(1), sheet);
        search = SearchTestSupport.upload(OcrPicSearch.Input.buildInput(1), sheet);
        activity = Robolectric.buildActivity(SearchRecordListActivity.class).setup().get();
        SearchTestSupport.waitFor(() -> loaded(0) && loaded(1));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SearchRecordFragment page(int index) {
        // An entry of getFragments may be null for a tab that has not been created yet, which
        // loaded checks before reading the adapter.
        return (SearchRecordFragment) activity.pagerAdapter.getFragments().get(index);
    }

    private boolean loaded(int index) {
        // A tab counts as loaded only once its fragment exists and its adapter holds at least one
        // row.
        return page(index) != null && page(index).adapter.getCount() > 0;
    }

    @Test
    public void refreshingAgainBeforeTheListArrivesListsEachRecordOnce() throws Exception {
        // Two refreshes are sent back to back, before the first answer arrives, to check that the
        // second answer does not add the same record again.
        page(1).refresh();
        page(1).refresh();
        SearchTestSupport.waitFor(() -> loaded(1));
        // Gives a second answer time to come back before the list is counted.
        Thread.sleep(1000);
        // Idling the main looper after the sleep lets any answer posted during the sleep be
        // handled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // Two requests for the same data must still leave exactly one row.
        assertEquals(1, page(1).adapter.getAllItems().size());
    }

    @Test
    public void eachTabListsItsOwnTypeOfRecords() {
        assertEquals(1, page(0).adapter.getAllItems().size());
        // Tab 0 must hold the check upload and tab 1 the picture search, each matched by sid.
        assertEquals(check.sid, page(0).adapter.getAllItems().get(0).recordId);
        assertEquals(1, page(1).adapter.getAllItems().size());
        assertEquals(search.sid, page(1).adapter.getAllItems().get(0).recordId);
        // No login happens in setUp, and the login tip is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ar_login_tip_container).getVisibility());
        GridView grid = (GridView) page(0).adapter.getView(0, null, page(0).listView.getListView())
                .findViewById(R.id.record_item_date_grid);
        View cell = grid.getAdapter().getView(0, null, grid);
        // The cell height is expected to equal 100 dp in pixels, within half a pixel for rounding;
        // at density 2.0 that is 200 px.
        assertEquals(activity.getResources().getDisplayMetrics().density * 100, cell.getLayoutParams().height, 0.5);

        activity.viewPager.setCurrentItem(1);
        // After moving to page 1, the apply tab button is disabled and the calculate one enabled,
        // so the current page's tab is the disabled one.
        assertFalse(activity.findViewById(R.id.record_tab_apply).isEnabled());
        assertTrue(activity.findViewById(R.id.record_tab_calculate).isEnabled());
    }

    @Test
    public void loggingInFromTheTipReloadsTheListAndOffersToSyncTheDevicesRecords() throws Exception {
        activity.findViewById(R.id.ar_login_text).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPassportActivity2.class.getName(), login.getComponent().getClassName());
        // SMS codes are captured before logging in, and release runs in finally so that state is
        // undone even when an assertion fails.
        PassportTestSupport.captureSmsCodes();
        try {
            PassportTestSupport.loggedIn("13800000011", "secret11");
            // The login request is fed back to the screen with result code 202 and no data.
            shadowOf(activity).receiveResult(login, 202, null);
            // The sync dialog shows asynchronously, so the test waits for it before reading its
            // message.
            SearchTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            TextView message = ShadowDialog.getLatestDialog().findViewById(IdResources.iknow_alert_dialog_content_message);
            // The count of 2 matches the two uploads made in setUp, one check and one picture
            // search.
            assertTrue(message.getText().toString().startsWith("你有2条批改记录还未同步到当前账号"));
            // Once logged in, the login tip must be hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.ar_login_tip_container).getVisibility());
        } finally {
            PassportTestSupport.release();
        }
    }

    @Test
    public void tappingASearchRecordOpensItsStoredSolution() throws Exception {
        RecordItem item = page(1).adapter.getAllItems().get(0);
        // The record listener is called directly instead of tapping a row.
        page(1).itemListener.onRecordClick(item);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        SearchTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TypeResultActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes a missing extra fail the check.
        assertFalse(next.getBooleanExtra("INPUT_AGAIN", true));
        SearchResult result = next.getParcelableExtra("INPUT_RESULT");
        // The solution passed on must be the HTML that the upload returned.
        assertEquals(search.answers.htmls, result.htmlContents);
    }
}
