package com.baidu.homework.common.net.core;

import android.os.SystemClock;

import com.network.http.toolbox.t;
import com.a.a.ab;
import com.a.a.m;
import com.a.a.p;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.dradenor.lib.LibPreference;

/**
 * Httpwork实现
 */
public class HttpNetwork implements m {
    private static Logger log = Logger.getLogger("network.HWNetwork");
    private com.a.a.a.a_2 httpStack;
    private ab queue;

    /**
     * @param httpStack HTTP stack to be used
     */
    public HttpNetwork(t httpStack) {
        this.httpStack = new com.a.a.a.a_2(httpStack);
    }

    public static boolean isTipsEnabled() {
        return PreferenceUtils.getBoolean(LibPreference.TIPS);
    }

    public static void setTipsEnabled(boolean enable) {
        PreferenceUtils.putBoolean(LibPreference.TIPS, enable);
    }

    @Override
    public void a(ab queue) {
        this.queue = queue;
        httpStack.a(this.queue);
    }

    @Override
    public p a(com.a.a.t<?> request) {
        long requestStart = SystemClock.elapsedRealtime();
        p networkResponse = performRequest(request);
        request.a(1, SystemClock.elapsedRealtime() - requestStart);
        return networkResponse;
    }

    /**
     * Performs the request and returns the response.
     *
     * @param request The request to perform.
     * @return The network response.
     */
    private p performRequest(com.a.a.t<?> request) {
        log.debug("request start by http");
        return httpStack.a(request);
    }

}
