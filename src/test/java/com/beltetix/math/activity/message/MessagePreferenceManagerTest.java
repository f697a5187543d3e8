/*
 * Sets the stored SELF_SUBSCRIBE unread count to 2, fetches unread info from a locally started
 * ApiServer, and expects exactly one listener call that records the count going from 2 to 0.
 */
package com.beltetix.math.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltetix.math.activity.search.SearchTestSupport;
import com.jztyzybs.math.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagePreferenceManagerTest {

    @Test
    public void aChangedUnreadCountReachesTheListenersOfItsType() throws Exception {
        ApiServer server = SearchTestSupport.startServer();
        try {
            MessagePreferenceManager.setPreferenceValue(MessageType.SELF_SUBSCRIBE, 2);
            final List<String> heard = new ArrayList<>();
            // The listener receives the new value first and the old value second, so each entry
            // reads old->new.
            PreferenceChangeListener badge = (newValue, oldValue) -> heard.add(oldValue + "->" + newValue);
            MessagePreferenceManager.addPreferenceChangeListener(MessageType.SELF_SUBSCRIBE, badge);
            MessagePreferenceManager.fetchUnreadInfo();
            SearchTestSupport.waitFor(() -> !heard.isEmpty());
            // Running the main looper's remaining tasks after the wait means a second notification
            // posted there would show up as an extra entry and fail the assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("2->0"), heard);
        } finally {
            // Stopping the server in finally keeps it from outliving a failed wait or assertion.
            server.stop();
        }
    }
}
