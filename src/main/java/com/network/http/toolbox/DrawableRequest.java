/*
 * A Volley request whose parsing is done entirely by the given ImageDecoder. Priority comes from a
 * ScaledImageDecoder when it has set one, and otherwise from the RequestConfig.
 */
package com.network.http.toolbox;

import android.graphics.drawable.Drawable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Fetches an image and turns its bytes into a Drawable with the given decoder, on the network
 * thread. A body the decoder cannot read fails with a ParseError.
 */
public class DrawableRequest extends Request<Drawable> {
    private final ImageDecoder decoder;
    private final Response.Listener<Drawable> listener;
    private Priority priority = Priority.NORMAL;

    public DrawableRequest(String url, ImageDecoder decoder, Response.Listener<Drawable> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.decoder = decoder;
        this.listener = listener;
    }

    /**
     * Replaces the retry policy with a new one built from config, and makes config's priority the
     * fallback that getPriority uses.
     */
    public void setConfig(RequestConfig config) {
        setRetryPolicy(config.newRetryPolicy());
        this.priority = config.priority;
    }

    @Override
    public Priority getPriority() {
        // -1 means the decoder has no priority of its own. Any other value indexes Volley's
        // Priority enum, so 2 gives HIGH even when the config asked for LOW.
        if (decoder instanceof ScaledImageDecoder && ((ScaledImageDecoder) decoder).priority >= 0) {
            return Priority.values()[((ScaledImageDecoder) decoder).priority];
        }
        return priority;
    }

    @Override
    protected Response<Drawable> parseNetworkResponse(NetworkResponse response) {
        try {
            Drawable drawable = decoder.decode(response);
            // A null from the decoder, which ScaledImageDecoder returns for unreadable bytes,
            // becomes a ParseError carrying the response.
            if (drawable == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(drawable, HttpHeaderParser.parseCacheHeaders(response));
        } catch (OutOfMemoryError e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Drawable response) {
        listener.onResponse(response);
    }
}
