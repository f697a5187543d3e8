/*
 * Plays one round through the API and reports a perfect 4 of 4, stores 8 as the chosen grade, and
 * opens PracticeListActivity. The listed missions must match, by name and in order, the mission
 * list the server returns when asked directly. The title must show the grade's label. Every
 * best-score pencil in the first mission row must use the selected drawable.
 */
package com.beltetix.math.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.common.net.model.v1.PracticeMissionList;
import com.beltetix.math.common.net.model.v1.PracticeReport;
import com.beltetix.math.common.net.model.v1.PracticeStart;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeListActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SearchTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lists are compared by name because the activity's items and the directly requested items are
     * separate objects.
     */
    private static List<String> names(List<PracticeMissionList.ListItem> items) {
        List<String> names = new ArrayList<>();
        for (PracticeMissionList.ListItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    @Test
    public void theChosenGradesMissionsAreListedWithTheBestScore() throws Exception {
        // Starting a round and reporting 4 right out of 4 leaves a perfect best score for the list
        // to show.
        PracticeStart start = SearchTestSupport.request(PracticeStart.Input.buildInput(1, 8, 801, 4));
        SearchTestSupport.request(PracticeReport.Input.buildInput(start.pId,
                "{\"total\":4,\"right\":4,\"totalTime\":8}", 0));
        // The grade is stored before the activity is built so that it opens on grade 8.
        PreferenceUtils.putInt(GamePreference.GAME_GRADE_CHOOSE, 8);
        PracticeListActivity activity = Robolectric.buildActivity(PracticeListActivity.class).setup().get();
        SearchTestSupport.waitFor(() -> !activity.getMListItems().isEmpty());

        PracticeMissionList grade8 = SearchTestSupport.request(PracticeMissionList.Input.buildInput(1, 8, 0, 30));
        assertEquals(names(grade8.list), names(activity.getMListItems()));
        assertEquals("一年级(上)", activity.getMTitleText().getText().toString());

        ListView list = activity.getMPullListView().getListView();
        // The adapter a ListView returns counts header rows, so position getHeaderViewsCount() is
        // the first mission row.
        ViewGroup pencils = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.practice_item_best);
        for (int i = 0; i < pencils.getChildCount(); i++) {
            Drawable pencil = ((ImageView) pencils.getChildAt(i)).getDrawable();
            // Each pencil's drawable is identified by the resource it was created from.
            assertEquals(R.drawable.pencil_image_selected, shadowOf(pencil).getCreatedFromResId());
        }
    }
}
