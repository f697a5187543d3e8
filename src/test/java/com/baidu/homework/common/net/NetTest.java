/*
 * Runs Net against a local HttpServer. setUp starts the server, whose handler records each request
 * in received and answers with whatever reply holds, and TestConfig points requests at it and adds
 * the cookie. The listeners store into result, and await pumps the main looper until something
 * arrives. Each step sets reply before sending, because the handler reads it only when the request
 * arrives.
 */
package com.baidu.homework.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.net.core.AntiSpam;
import com.baidu.homework.common.net.model.v1.InitToken;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.config.NetConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    private HttpServer server;
    /**
     * Written by the test thread and read by the server thread, hence volatile.
     */
    private volatile String reply;
    private volatile String received;
    private final TestConfig config = new TestConfig();
    private final AtomicReference<Object> result = new AtomicReference<>();

    /**
     * Directs requests built from this config to the local server's port, and keeps the last error
     * code passed to onRequestError.
     */
    class TestConfig extends NetConfig {
        ErrorCode lastError;

        @Override
        public String getServerUrl() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        @Override
        public String getServerHost() {
            return "127.0.0.1";
        }

        @Override
        public void addAuthParams(InputBase in, ArrayList<String> headers, StringBuilder requestId) {
            // This line reaches the server as the Cookie header, which the handler records.
            headers.add("ZYBUSS=u1");
        }

        @Override
        public void onRequestError(Request<?> request, ErrorCode errCode) {
            lastError = errCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "test", "cuid-7", "dev", 1, "1.0", false);
        // Port 0 lets the system pick a free port, which getAddress reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // received holds four lines: method and URI, Cookie, Content-Type, then the body
            // decoded as ISO-8859-1. That charset maps each byte to one char, so the multipart
            // test can match raw file bytes.
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + exchange.getRequestHeaders().getFirst("Cookie") + "\n"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        NetConfig.setCookieProvider(config);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private final ResponseListener<InitToken> onData = new ResponseListener<InitToken>() {
        @Override
        public void onResponse(InitToken response) {
            result.set(response);
        }
    };

    private final ErrorListener onError = new ErrorListener() {
        @Override
        public void onErrorResponse(NetException e) {
            result.set(e);
        }
    };

    private Object await() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s. Idling runs callbacks posted to the main looper,
        // and getAndSet clears result for the next request.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.getAndSet(null);
    }

    @Test
    public void modelRequestParsesDataOrReportsTheErrorNumber() throws Exception {
        // An empty token is replaced by the one refreshSign fetches, and the loop waits up to
        // about 10 s for it.
        NetConfig.token = "";
        reply = "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"data\":\"tok-42\"}}";
        AntiSpam.refreshSign();
        for (int i = 0; i < 1000 && !"tok-42".equals(NetConfig.token); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("tok-42", NetConfig.token);
        assertTrue(received, received.startsWith("POST /napi/user/antispam\nZYBUSS=u1\napplication/x-www-form-urlencoded"));
        // The cuid given to AppContext.init is sent as the data field.
        assertTrue(received, received.contains("data=cuid-7"));

        reply = "{\"errNo\":3,\"errstr\":\"sign expired\",\"data\":{}}";
        // errNo 3 must reach both the error listener and the config's onRequestError as
        // ANTISPAM_ERROR.
        Net.request(RuntimeEnvironment.getApplication(), InitToken.Input.buildInput("a b&c"), onData, onError);
        NetException error = (NetException) await();
        assertSame(ErrorCode.ANTISPAM_ERROR, error.getErrorCode());
        assertSame(ErrorCode.ANTISPAM_ERROR, config.lastError);
        // The input is form-encoded, so "a b&c" arrives as "a+b%26c", and the token from the first
        // step is now sent along.
        assertTrue(received, received.contains("data=a+b%26c") && received.contains("token=tok-42"));

        reply = "{\"errNo\":82001,\"errstr\":\"not oral calculation\",\"data\":null}";
        Net.request(RuntimeEnvironment.getApplication(), InitToken.Input.buildInput("x"), onData, onError);
        error = (NetException) await();
        // An unknown errNo keeps its number and errstr as the error code and message.
        assertEquals(82001, error.getErrorCode().getCode());
        assertEquals("not oral calculation", error.getErrorCode().getMessage());

        reply = "<html>busy</html>";
        Net.request(RuntimeEnvironment.getApplication(), InitToken.Input.buildInput("x"), onData, onError);
        // A body that is not JSON fails with PARSE_ERROR.
        assertSame(ErrorCode.PARSE_ERROR, ((NetException) await()).getErrorCode());
    }

    @Test
    public void uploadSendsFieldsAndFileAsMultipart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 'j', 'p', 'g'});
        }
        reply = "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"data\":\"stored\"}}";
        Net.upload(RuntimeEnvironment.getApplication(), InitToken.Input.buildInput("v"), "image", file, onData, onError);
        assertEquals("stored", ((InitToken) await()).data);

        assertTrue(received, received.startsWith("POST /napi/user/antispam\n"));
        // The third line of received is the Content-Type, and the boundary is whatever follows
        // "boundary=".
        String boundary = received.split("\n")[2].split("boundary=")[1];
        assertTrue(received, received.contains("Content-Disposition: form-data; name=\"data\"\r\n\r\nv\r\n"));
        assertTrue(received, received.contains("name=\"image\"; filename=\"page.jpg\""));
        // The file bytes come unchanged right after the part headers and are followed by the
        // closing boundary, which ends in two dashes.
        assertTrue(received, received.contains("\r\n\r\n\u00FF\u00D8jpg\r\n--" + boundary + "--"));
    }
}
