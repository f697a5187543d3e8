/*
 * Checks that HttpDns resolves a host through a local HTTP server, caches the answer for its ttl,
 * and saves it to preferences. The test starts an embedded server that records each query string
 * and always returns one fixed JSON answer. It points the HTTP DNS preferences at that server and
 * resolves the same host twice, expecting exactly one request with the app's cuid and version in
 * it. It then stops the server and clears the memory cache, so a third resolve can only succeed
 * from the entry saved in HTTP_DNS_CACHE.
 */
package com.baidu.homework.common.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.dradenor.lib.LibPreference;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    @Test
    public void resolvesCachesForTheTtlAndPersists() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "test", "cuid-7", "dev", 1, "1.0", false);
        final List<String> queries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/napi/api/host", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // 30 days: past what an int holds in milliseconds
            byte[] out = "{\"errNo\":0,\"data\":{\"www.mathapp.example\":{\"ips\":[\"10.0.0.7\"],\"ttl\":2592000}}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length must be the UTF-8 byte count written below, not the string's
            // character count.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        PreferenceUtils.putBoolean(LibPreference.HTTP_DNS, true);
        PreferenceUtils.putString(LibPreference.HTTP_DNS_SERVER, "http://127.0.0.1:" + server.getAddress().getPort());
        HttpDns.getDnsCache().clear();

        assertEquals("10.0.0.7", HttpDns.resolveHost("www.mathapp.example"));
        assertEquals("10.0.0.7", HttpDns.resolveHost("www.mathapp.example"));
        server.stop(0);
        assertEquals(1, queries.size());
        // Passing the query as the assertion message prints the actual query on failure. Checking
        // only the prefix still lets later parameters follow.
        assertTrue(queries.get(0), queries.get(0).startsWith("host=www.mathapp.example&cuid=cuid-7&vc=1"));
        assertTrue(PreferenceUtils.getString(LibPreference.HTTP_DNS_CACHE).contains("10.0.0.7"));

        HttpDns.getDnsCache().clear();
        assertEquals("10.0.0.7", HttpDns.resolveHost("www.mathapp.example"));
    }
}
