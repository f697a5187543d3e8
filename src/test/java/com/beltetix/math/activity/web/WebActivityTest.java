package com.beltetix.math.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.activity.video.GuideVideoPlayActivity;
import com.sun.net.httpserver.HttpServer;
import com.jztyzybs.math.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private WebActivity page;
    private HybridWebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), "https://www.example.org/page")).setup().get();
        webView = (HybridWebView) page.findViewById(R.id.web_hybridwebview);
        // Bridge calls are delivered by invoking this client directly, with no page actually
        // loaded.
        client = shadowOf(webView).getWebViewClient();
    }

    private void call(String action, String data, String callback) {
        assertTrue(client.shouldOverrideUrlLoading(webView, "hybrid://" + action + "?data=" + Uri.encode(data)
                + "&callback=" + callback));
    }

    @Test
    public void thePageCallsActionsByNameAndGetsTheirAnswers() {
        call("memData", "{\"op\":\"set\",\"k\":\"grade\",\"v\":\"3\"}", "onSet");
        call("memData", "{\"op\":\"get\",\"k\":\"grade\"}", "onGrade");
        // An answer is the callback called with a JSON object and followed by void(0). The set
        // call's answer is replaced by the get call's answer, so only the get is checked.
        assertEquals("javascript:onGrade({\"result\":\"3\"});void(0);", shadowOf(webView).getLastLoadedUrl());

        call("noSuchAction", "{}", "onAnswer");
        // An unknown action still calls the callback, with callResult false.
        assertEquals("javascript:onAnswer({\"callResult\":false});void(0);", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theVideoActionsOpenThePlayerWithThePagesVideo() {
        // An empty callback name means no answer is checked. landscape 1 arrives at the player as
        // the boolean extra true.
        call("playVideo", "{\"playUrl\":\"http://127.0.0.1/v.mp4\",\"title\":\"进位加法\",\"landscape\":1}", "");
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(GuideVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.mp4", video.getStringExtra("INPUT_VIDEO_URI"));
        assertEquals("进位加法", video.getStringExtra("INPUT_TITLE"));
        assertTrue(video.getBooleanExtra("INPUT_LANDSCAPE", false));

        call("playVideoHint", "{\"playUrl\":\"http://127.0.0.1/hint.mp4\"}", "");
        video = shadowOf(page).getNextStartedActivity();
        assertEquals(GuideVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/hint.mp4", video.getStringExtra("INPUT_VIDEO_URI"));
    }

    @Test
    public void appJumpProtocolOpensTheAppsOwnLinkToAPage() {
        // Builds a link in the app's own scheme, with the target page URL-encoded in its url
        // parameter.
        String link = "jztyzybsmath://web?url=" + Uri.encode("https://www.example.org/other");
        call("appJumpProtocol", "{\"protocolString\":\"" + link + "\"}", "onJump");
        assertEquals("javascript:onJump({\"result\":true});void(0);", shadowOf(webView).getLastLoadedUrl());

        Intent view = shadowOf(page).getNextStartedActivity();
        // Creating the started activity from that intent shows that the link became a web screen
        // on the inner URL.
        WebActivity opened = Robolectric.buildActivity(WebActivity.class, view).create().get();
        HybridWebView openedView = (HybridWebView) opened.findViewById(R.id.web_hybridwebview);
        assertEquals("https://www.example.org/other", shadowOf(openedView).getLastLoadedUrl());
    }

    @Test
    public void afterForbidBackTheBackKeyGoesToThePage() {
        // After forbidBack, Back no longer finishes the screen. It calls window.onBack in the page
        // instead, and only if the page defines one.
        call("forbidBack", "{}", "");
        page.onBackPressed();

        assertFalse(page.isFinishing());
        assertEquals("javascript:if(window&&window.onBack){window.onBack()}void(0);", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aPageOpenedWithoutTitleBarKeepsItsFragment() {
        // hideNav 1 opens the URL in a new web screen, started for a result, with its title bar
        // hidden.
        call("openWindow", "{\"url\":\"https://www.example.org/a#part\",\"hideNav\":1}", "");

        Intent window = shadowOf(page).getNextStartedActivityForResult().intent;
        WebActivity opened = Robolectric.buildActivity(WebActivity.class, window).create().get();
        assertFalse(opened.showTitleBar);
        HybridWebView openedView = (HybridWebView) opened.findViewById(R.id.web_hybridwebview);
        // ZybHideTitle=1 is inserted as a query parameter before #part, so the fragment stays at
        // the end of the URL.
        assertEquals("https://www.example.org/a?ZybHideTitle=1#part", shadowOf(openedView).getLastLoadedUrl());
    }

    @Test
    public void penDataReachesThePageAndIsKeptInTheAppsOwnFiles() throws Exception {
        // The body has two lines of '#'-separated fields. The second line has an empty third
        // field.
        final byte[] body = "1#2#ab\n3#4#\n".getBytes("UTF-8");
        // Binding to port 0 lets the system pick a free port. The handler serves the fixed body at
        // /pen.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pen", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            call("downLoadPenData", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/pen\"}", "onPen");
            // The download runs in the background, so the test polls until the callback URL has
            // been loaded. The server is stopped in finally even if the wait fails.
            SearchTestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onPen"));
        } finally {
            server.stop(0);
        }
        // Only the first line becomes a noteData entry (ts 1, signo 2, data ab); the line with the
        // empty data field is absent. The same JSON is also written to pen.txt in the app's files
        // directory.
        String answer = "{\"result\":0,\"reason\":\"ok\",\"noteData\":[{\"ts\":\"1\",\"signo\":\"2\",\"data\":\"ab\"}]}";
        assertEquals("javascript:onPen(" + answer + ");void(0);", shadowOf(webView).getLastLoadedUrl());
        assertEquals(answer, new String(FileUtils.readBytes(new File(page.getFilesDir(), "pen.txt"))));
    }
}
