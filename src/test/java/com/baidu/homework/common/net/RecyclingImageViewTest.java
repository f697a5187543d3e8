/*
 * Serves images from a local HttpServer into RecyclingImageView, pumping the main looper until the
 * result shows. One test checks that a PNG is shrunk to the view and that a second view of the
 * same url reuses the cached drawable without a new request. The other checks that bytes which
 * start like a GIF but cannot be decoded end in onImageClear.
 */
package com.baidu.homework.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.homework.base.AppContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Native graphics mode makes Robolectric encode, decode and read real pixels, which the PNG round
 * trip and getPixel rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecyclingImageViewTest {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsServedImageResizedToViewAndReusesMemoryCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test", "cuid", "device", 1, "1.0", false);
        // A 200x100 red bitmap, compressed to PNG, is the served body.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        final AtomicInteger hits = new AtomicInteger();
        String url = serve("/a.png", body, hits);

        RecyclingImageView first = newView(app);
        first.loadUrl(url, 0, 0);
        // Polls up to 1000 times with 10 ms sleeps, running main-looper callbacks each round,
        // until a drawable is set.
        for (int i = 0; i < 1000 && first.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(first.getDrawable());
        Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // Shrinking 200x100 to fit the 50-pixel view keeps the 2:1 ratio, giving 50x25, and the
        // centre pixel (25, 12) is still red.
        assertEquals(50, shown.getWidth());
        assertEquals(25, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(25, 12));

        RecyclingImageView second = newView(app);
        second.loadUrl(url, 0, 0);
        // The second load is checked without waiting, so its drawable must come straight from the
        // memory cache. hits stays at 1, and the shared bitmap is not recycled.
        assertSame(first.getDrawable(), second.getDrawable());
        assertTrue(!shown.isRecycled());
        assertEquals(1, hits.get());
    }

    @Test
    public void aGifThatCannotBeDecodedIsReportedAsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test", "cuid", "device", 1, "1.0", false);
        // These six bytes start with GIF, so the decoder takes its GIF path, but they hold no
        // image.
        String url = serve("/cut.gif", "GIF89a".getBytes("US-ASCII"), new AtomicInteger());
        final AtomicInteger cleared = new AtomicInteger();
        RecyclingImageView view = newView(app);
        view.loadUrlWithCallback(url, 0, 0, null,
                new ImageCallback() {
                    @Override
                    public void onImageSet(android.graphics.drawable.Drawable drawable, RecyclingImageView imageView) {
                    }

                    @Override
                    public void onImageClear(RecyclingImageView imageView) {
                        cleared.incrementAndGet();
                    }
                });
        // Waits up to about 3 s for onImageClear.
        for (int i = 0; i < 300 && cleared.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, cleared.get());
    }

    /** Serves body at path, counting the requests in hits, and returns its url. */
    private String serve(String path, final byte[] body, final AtomicInteger hits) throws Exception {
        // Port 0 lets the system pick a free port. The server is kept in a field so stopServer can
        // stop it after each test.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static RecyclingImageView newView(Application app) {
        RecyclingImageView view = new RecyclingImageView(app);
        // The layout params and the layout call give the view a 50x50 size before any load.
        view.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        view.layout(0, 0, 50, 50);
        return view;
    }
}
