/*
 * Drives the home screen, built fresh in setUp. The help button opens the web screen on the help
 * page URL, and the drawer's about item opens the about screen. The update item offers the newer
 * version from the test server and queues its download. The back key exits only on a second press
 * that comes soon enough after the first.
 */
package com.beltetix.math.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.view.KeyEvent;

import com.beltetix.math.activity.about.AboutActivity;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.db.table.SystemDownloadTaskTable;
import com.dradenor.lib.IdResources;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private IndexActivity index;

    @Before
    public void setUp() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    @Test
    public void theHelpButtonOpensTheUsingHelpPage() {
        index.findViewById(R.id.fi_help_img).performClick();

        Intent page = shadowOf(index).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The web screen gets its address through the INPUT_URL extra.
        assertEquals("https://www.app.example/usingHelp/index.html", page.getStringExtra("INPUT_URL"));
    }

    @Test
    public void theDrawersAboutItemOpensAbout() {
        index.findViewById(R.id.id_about).performClick();

        assertEquals(AboutActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawersUpdateItemOffersTheServersNewerVersionForDownload() throws Exception {
        // Only this test starts the server, and it stops it in finally even when an assertion
        // fails.
        ApiServer server = SearchTestSupport.startServer();
        try {
            index.findViewById(R.id.id_update).performClick();
            // The update check answers asynchronously, so the test waits until a dialog exists.
            SearchTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 1.1.0", ((TextView) offer.findViewById(IdResources.iknow_alert_dialog_title_text)).getText().toString());
            assertEquals("以后再说", ((TextView) offer.findViewById(IdResources.iknow_alert_dialog_button1)).getText().toString());

            // Button 2 accepts the offer; button 1 carries the postpone text checked above.
            offer.findViewById(IdResources.iknow_alert_dialog_button2).performClick();
            // Runs the work posted by the click, so the download request is queued before the
            // count is checked.
            ShadowLooper.idleMainLooper();
            DownloadManager downloads = (DownloadManager) index.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
            // The download id comes from the first stored download task and is used to look up the
            // request in the shadow DownloadManager. That request's URI must point at the test
            // server's port.
            long id = SystemDownloadTaskTable.queryAll().get(0).id;
            assertEquals("http://127.0.0.1:" + server.getPort() + "/download/math-1.1.0.apk",
                    shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With 2000 ms between them, the second press comes too late and counts as a new first
        // press, so the screen stays open.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(index.isFinishing());

        // This third press follows with no clock advance, inside the window, so the screen
        // finishes.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(index.isFinishing());
    }
}
