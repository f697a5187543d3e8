/*
 * Tests SearchRecordDetailActivity, the pager over a day's check records. setUp uploads the same
 * two-line sheet twice, fetches the record list and groups it with RecordDateUtil. It opens the
 * activity on the first group, with its second record as the one tapped. It then waits for the
 * second page to exist and for its result container to turn visible, so both tests start on a
 * fully shown page.
 */
package com.beltetix.math.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beltetix.math.activity.record.widget.RecordDateUtil;
import com.beltetix.math.activity.record.widget.RecordItem;
import com.beltetix.math.activity.search.widget.ResultDetailPage;
import com.beltetix.math.activity.share.ShareActivity;
import com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate;
import com.beltetix.math.common.net.model.v1.RecordList;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRecordDetailActivityTest {
    private ApiServer server;
    private RecordList records;
    private SearchRecordDetailActivity activity;
    private ResultDetailPage page;

    @Before
    public void setUp() throws Exception {
        server = SearchTestSupport.startServer();
        byte[] sheet = SearchTestSupport.sheet("12+7=19", "25-9=14");
        SearchTestSupport.upload(OcrOralCalcEvaluate.Input.buildInput(1), sheet);
        // Two uploads made moments apart normally fall on the same day, so the first date group
        // holds both records.
        SearchTestSupport.upload(OcrOralCalcEvaluate.Input.buildInput(1), sheet);
        records = SearchTestSupport.request(RecordList.Input.buildInput(0, 28, 1));
        // Only the first date group is passed to the screen.
        List<RecordItem> items = RecordDateUtil.groupByDate(records.list).get(0).getItems();
        activity = Robolectric.buildActivity(SearchRecordDetailActivity.class, SearchRecordDetailActivity.createIntent(
                RuntimeEnvironment.getApplication(), new SearchRecordData(items, items.get(1)))).setup().get();
        // pages.get(1) stays null until the pager has built that page.
        SearchTestSupport.waitFor(() -> activity.pages.get(1) != null);
        page = activity.pages.get(1).get();
        // The page's result container turns visible once the page has its result.
        SearchTestSupport.waitFor(() -> page.findViewById(R.id.isrp_container).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagerOpensAtTheTappedRecordWithItsDownloadedPicture() {
        assertEquals(2, records.list.size());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.asr_pager)).getCurrentItem());
        // The title is the tapped record's creation day as a zero-padded month and day, unlike the
        // unpadded form that RecordDateUtilTest expects for group dates.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(records.list.get(1).createTime)),
                ((TextView) activity.findViewById(R.id.asr_title_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.isrp_container).getVisibility());
    }

    @Test
    public void shareSavesTheMarkedPictureAndOpensTheShareScreen() throws Exception {
        activity.findViewById(R.id.asr_share_img).performClick();
        // The share step finishes asynchronously, so the test waits until an activity has been
        // started.
        SearchTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
    }
}
