/*
 * Volley Network that hands each request to a BasicNetwork built around the given HttpStack. It
 * records the elapsed time of the call on the request as a marker. It also exposes a
 * preference-backed tips switch, which plays no part in the request path.
 */
package com.baidu.homework.common.net.core;

import android.os.SystemClock;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.dradenor.lib.LibPreference;

/**
 * Httpwork实现
 */
public class HttpNetwork implements Network {
    private static Logger log = Logger.getLogger("network.HWNetwork");
    /**
     * Despite its name, this holds the BasicNetwork wrapper, not the raw HttpStack.
     */
    private BasicNetwork httpStack;

    /**
     * @param httpStack HTTP stack to be used
     */
    public HttpNetwork(HttpStack httpStack) {
        // BasicNetwork runs the actual exchange over the supplied stack.
        this.httpStack = new BasicNetwork(httpStack);
    }

    /**
     * Reads the TIPS flag from preferences on each call, with nothing cached here.
     */
    public static boolean isTipsEnabled() {
        return PreferenceUtils.getBoolean(LibPreference.TIPS);
    }

    public static void setTipsEnabled(boolean enable) {
        PreferenceUtils.putBoolean(LibPreference.TIPS, enable);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // elapsedRealtime is a monotonic clock, so a wall-clock change cannot distort the measured
        // duration.
        long requestStart = SystemClock.elapsedRealtime();
        NetworkResponse networkResponse = performHttpRequest(request);
        // Adds a marker such as "network-http-120ms"; if performHttpRequest throws a VolleyError,
        // no marker is added because the exception propagates first.
        request.addMarker("network-http-" + (SystemClock.elapsedRealtime() - requestStart) + "ms");
        return networkResponse;
    }

    /**
     * Performs the request and returns the response.
     *
     * @param request The request to perform.
     * @return The network response.
     */
    private NetworkResponse performHttpRequest(Request<?> request) throws VolleyError {
        log.debug("request start by http");
        return httpStack.performRequest(request);
    }

}
