package com.network.http.toolbox;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

/**
 * Timeout, retries and queue priority for a kind of request. Images get Volley's image values:
 * 1 s timeout, 2 retries with backoff 2, low priority.
 */
public class RequestConfig {
    final int timeoutMs;
    final int maxRetries;
    final float backoff;
    final Request.Priority priority;

    RequestConfig(int timeoutMs, int maxRetries, float backoff, Request.Priority priority) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoff = backoff;
        this.priority = priority;
    }

    public static RequestConfig forType(RequestType type) {
        return new RequestConfig(1000, 2, 2f, Request.Priority.LOW);
    }

    DefaultRetryPolicy newRetryPolicy() {
        return new DefaultRetryPolicy(timeoutMs, maxRetries, backoff);
    }
}
