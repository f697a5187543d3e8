package com.network.http.toolbox;

import com.android.volley.Request;

import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Adds a performRequest that takes the request and an extra header map and returns an Apache
 * HttpResponse.
 */
public interface HttpStack extends com.android.volley.toolbox.HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> map);
}
