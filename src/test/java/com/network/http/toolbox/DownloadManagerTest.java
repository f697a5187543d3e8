/*
 * Tests DownloadManager against a local HTTP server that sends 100000 seeded random bytes in two
 * 50000-byte halves, and for /slow and /same holds back the second half until a latch is released.
 * Three phases run in order on one manager: a plain download, a download cancelled mid-transfer,
 * and two downloads of one URL into one path at the same time. Each phase waits on a running count
 * of finished queue requests (1, 2, then 4), and waitFor idles the main looper so posted listener
 * callbacks can run.
 */
package com.network.http.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.network.http.DownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private HttpServer server;

    /**
     * Keeps the last value each callback delivered, so assertions can tell which outcomes fired;
     * progress and total are overwritten on each call and end as the final counts.
     */
    static class Recorder extends DownloadListener {
        File success;
        VolleyError error;
        boolean canceled;
        long progress;
        long total;

        @Override
        public void onSuccess(File file) {
            success = file;
        }

        @Override
        public void onCancel() {
            canceled = true;
        }

        @Override
        public void onProgress(long progress, long total) {
            this.progress = progress;
            this.total = total;
        }

        @Override
        public void onError(VolleyError error) {
            this.error = error;
        }
    }

    /**
     * The server is created inside the test, and stop(0) closes it without waiting for open
     * exchanges.
     */
    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsWithProgressCancelsAndTakesOneFileTwiceAtOnce() throws Exception {
        final byte[] body = new byte[100000];
        // A fixed seed gives the same body on every run.
        new Random(7).nextBytes(body);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch releaseSame = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back when building the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The full length is declared up front, so the client knows the total before the
            // second half arrives.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, 50000);
                // Flushing the first half lets the client report progress above zero while the
                // handler is still blocked.
                out.flush();
                if (exchange.getRequestURI().getPath().equals("/slow")) {
                    // The latch wait is capped at five seconds, so a test that never releases it
                    // cannot hang the handler forever.
                    release.await(5, TimeUnit.SECONDS);
                } else if (exchange.getRequestURI().getPath().equals("/same")) {
                    releaseSame.await(5, TimeUnit.SECONDS);
                }
                out.write(body, 50000, 50000);
            } catch (IOException | InterruptedException ignored) {
            }
        });
        // A cached pool runs each exchange on its own thread, so the two blocked /same exchanges
        // can be held at once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        DownloadManager manager = DownloadManager.getInstance();
        AtomicInteger finished = new AtomicInteger();
        // Counts every request the queue reports finished, cancelled ones included, so each wait
        // compares against a running total.
        manager.requestQueue.addRequestFinishedListener(request -> finished.incrementAndGet());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        File file = new File(dir, "a.bin");
        Recorder done = new Recorder();
        manager.download(file.getPath(), base + "/a.bin", done);
        waitFor(() -> finished.get() == 1);
        assertEquals(file, done.success);
        assertNull(done.error);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(body.length, done.progress);
        assertEquals(body.length, done.total);

        File slow = new File(dir, "slow.bin");
        Recorder canceled = new Recorder();
        FileDownload download = manager.download(slow.getPath(), base + "/slow", canceled);
        // Waiting for progress makes the cancel land while the server is still holding back the
        // second half.
        waitFor(() -> canceled.progress > 0);
        assertTrue(download.cancel());
        assertTrue(canceled.canceled);
        // Releasing the latch lets the blocked handler finish its exchange, after which the
        // cancelled request counts as finished.
        release.countDown();
        waitFor(() -> finished.get() == 2);
        assertNull(canceled.success);
        assertNull(canceled.error);
        assertFalse(download.isDownloading());
        // A cancelled download must leave no partial file at its path.
        assertFalse(slow.exists());

        File same = new File(dir, "same.bin");
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        manager.download(same.getPath(), base + "/same", first);
        manager.download(same.getPath(), base + "/same", second);
        // Both downloads must have received data before the release, so their transfers overlap on
        // the same path.
        waitFor(() -> first.progress > 0 && second.progress > 0);
        releaseSame.countDown();
        waitFor(() -> finished.get() == 4);
        assertNull(first.error);
        assertNull(second.error);
        assertEquals(same, first.success);
        assertEquals(same, second.success);
        assertArrayEquals(body, Files.readAllBytes(same.toPath()));
        // No file ending in .tmp may remain in the cache directory after both downloads finish.
        assertEquals(0, dir.listFiles((parent, name) -> name.endsWith(".tmp")).length);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds in all, and idles the main looper
        // each round so posted callbacks run; the closing assertTrue fails the test on timeout.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
