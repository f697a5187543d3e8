/*
 * Helpers shared by the screen tests. startServer starts an ApiServer on the stubs/server/data
 * directory and points the app's host at it. sheet draws PNG sheets of printed expressions, and
 * waitFor idles the main looper until a condition holds. upload and request send the app's own
 * model requests and block until an answer or error arrives. Both go through call, which stores
 * either outcome in a single AtomicReference and uses waitFor between checks.
 */
package com.beltetix.math.activity.search;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.base.HostConfig;
import com.jztyzybs.math.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/**
 * Starts the API server stand-in, points the app at it, and draws sheets of printed expressions.
 */
public class SearchTestSupport {

    public static ApiServer startServer() throws Exception {
        // Port 0 lets the server take a free port, and getPort reports which one; the data path is
        // relative to the working directory.
        ApiServer server = new ApiServer(new File("stubs/server/data")).start(0);
        // The loopback address with the bound port is written to the host preference first, and
        // HostConfig.initHosts is called after it.
        PreferenceUtils.putString(CommonPreference.HTTP_HOST, "http://127.0.0.1:" + server.getPort());
        HostConfig.initHosts();
        return server;
    }

    /** A PNG with one expression per line. */
    public static byte[] sheet(String... lines) throws Exception {
        // Headless mode lets AWT draw images with no display attached.
        System.setProperty("java.awt.headless", "true");
        // The image gets 80 px per line plus 80; three lines give 320 by 480 px, with baselines at
        // 80, 160 and 240.
        BufferedImage image = new BufferedImage(480, 80 * lines.length + 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The whole image is filled white first, so the text is drawn in black on white.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 80 + 80 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Idles the main looper until the condition holds (or about 20 s pass). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so the method returns at once if it already
        // holds. Otherwise it runs up to 2000 rounds of idle plus a 10 ms sleep, about 20 s, and
        // then returns without error, leaving the caller's assertions to fail.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Uploads a sheet through the app's model, as the upload screen does, and returns the answer. */
    public static <T> T upload(InputBase input, byte[] image) throws Exception {
        return call(input, image);
    }

    /** Sends the app's model request and returns the answer. */
    public static <T> T request(InputBase input) throws Exception {
        return call(input, null);
    }

    private static <T> T call(InputBase input, byte[] image) throws Exception {
        // The reference holds Object because it receives either the typed answer or a
        // NetException.
        final AtomicReference<Object> result = new AtomicReference<>();
        ResponseListener<T> onResponse = new ResponseListener<T>() {
            @Override
            public void onResponse(T response) {
                result.set(response);
            }
        };
        ErrorListener onError = new ErrorListener() {
            @Override
            public void onErrorResponse(NetException e) {
                result.set(e);
            }
        };
        // A non-null image selects a multipart upload under the field name "image"; null sends a
        // plain request.
        if (image != null) {
            Net.upload(RuntimeEnvironment.getApplication(), input, "image", image, onResponse, onError);
        } else {
            Net.request(RuntimeEnvironment.getApplication(), input, onResponse, onError);
        }
        // If nothing arrives in time, the reference is still null and the method returns null.
        waitFor(() -> result.get() != null);
        if (result.get() instanceof NetException) {
            // A network error is rethrown, so the calling test fails with it.
            throw (NetException) result.get();
        }
        // The cast is unchecked; if T does not match the answer's type, the ClassCastException
        // surfaces at the caller's assignment.
        @SuppressWarnings("unchecked") T answer = (T) result.get();
        return answer;
    }
}
