package com.beltetix.math.activity.practice;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.common.net.model.v1.PracticeMissionList;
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

    private static List<String> names(List<PracticeMissionList.ListItem> items) {
        List<String> names = new ArrayList<>();
        for (PracticeMissionList.ListItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    @Test
    public void theChosenGradesMissionsAreListed() throws Exception {
        PreferenceUtils.putInt(GamePreference.GAME_GRADE_CHOOSE, 8);
        PracticeListActivity activity = Robolectric.buildActivity(PracticeListActivity.class).setup().get();
        SearchTestSupport.waitFor(() -> !activity.getMListItems().isEmpty());

        PracticeMissionList grade8 = SearchTestSupport.request(PracticeMissionList.Input.buildInput(1, 8, 0, 30));
        assertEquals(names(grade8.list), names(activity.getMListItems()));
        assertEquals("一年级(上)", activity.getMTitleText().getText().toString());
    }
}
