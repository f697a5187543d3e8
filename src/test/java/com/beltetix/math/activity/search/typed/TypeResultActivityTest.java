/*
 * Runs a picture search from UploadActivity with a one-line sheet and waits for it to finish and
 * hand off to TypeResultActivity. It then builds that screen from the captured intent. The checks
 * are that the WebView loaded HTML with the secure host as its base URL, that the HTML holds both
 * the expression and its answer, and that the option bar shows.
 */
package com.beltetix.math.activity.search.typed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.activity.upload.UploadActivity;
import com.beltetix.math.base.HostConfig;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TypeResultActivityTest {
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
    public void pictureSearchUploadShowsTheWorkedSolution() throws Exception {
        Intent intent = UploadActivity.createIntent(RuntimeEnvironment.getApplication(),
                SearchTestSupport.sheet("12+7=19"), 2, 0, 1);
        final UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        // The upload screen finishing is taken as the sign that the request returned and the next
        // screen was started.
        SearchTestSupport.waitFor(upload::isFinishing);
        Intent next = shadowOf(upload).getNextStartedActivity();
        assertEquals(TypeResultActivity.class.getName(), next.getComponent().getClassName());

        TypeResultActivity activity = Robolectric.buildActivity(TypeResultActivity.class, next).setup().get();
        WebView webView = activity.findViewById(R.id.atr_web_view);
        // The shadow records the last loadDataWithBaseURL call, so its base URL and HTML can be
        // read back.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertEquals(HostConfig.getSecureHost(), page.baseUrl);
        // page.data is the assertion message, so a failure prints the loaded HTML.
        assertTrue(page.data, page.data.contains("12+7") && page.data.contains("19"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.atr_option_container).getVisibility());
    }
}
