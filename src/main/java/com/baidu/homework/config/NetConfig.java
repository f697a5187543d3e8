package com.baidu.homework.config;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.NetTask;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.widget.HybridWebView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app tells the network layer: the server, the login cookies, and hooks around each
 * request. The app registers its subclass once with {@link #setCookieProvider}.
 */
public abstract class NetConfig {
    /**
     * The anti-spam token from /napi/user/antispam, sent with flagged requests.
     */
    public static String token = "";

    private static NetConfig provider;

    public static void setCookieProvider(NetConfig config) {
        provider = config;
    }

    public static NetConfig getCookieProvider() {
        return provider;
    }

    public abstract String getServerUrl();

    public abstract String getServerHost();

    /**
     * Adds cookies ("name=value") for a model request to headers, and the same values to the
     * request id.
     */
    public void addAuthParams(InputBase in, ArrayList<String> headers, StringBuilder requestId) {
    }

    /**
     * Adds cookies ("name=value") for a request that has no model, by the type it fetches.
     */
    public void addAuthHeaders(Type t, List<String> headers) {
    }

    public void onRequestStart(InputBase in, NetTask<?> task) {
    }

    public void onRequestStat(String requestId, int responseCode, long sendTime, long receiveTime) {
    }

    public void onRequestError(Request<?> request, ErrorCode errCode) {
    }

    public <T> T filterResult(T origin) {
        return origin;
    }

    public <T> T filterProgressResult(T origin, boolean inProgress) {
        return origin;
    }

    public void setWebCookies(String url) {
    }

    /**
     * Lets the app take a photo for a web page; false when it doesn't.
     */
    public boolean openCamera(HybridWebView hybridWebView, String type) {
        return false;
    }

    public void onWebDebug(HybridWebView view, String type, String method, String path, String origin, long timeout) {
    }
}
