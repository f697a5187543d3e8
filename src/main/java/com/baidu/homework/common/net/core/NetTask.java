/*
 * A Volley request for one model. The constructor keeps the prepared params, cookies and request
 * id, and takes its caching setting from the input. The headers merge the input's extra headers
 * with the cookies, and the body is Volley's form encoding, or a hand-built multipart body once
 * setFile has supplied data. parseNetworkResponse reports timing to NetConfig, turns a nonzero
 * errNo into a NetException and otherwise parses data into the input's class with Gson.
 * deliverError maps every failure to a NetException before it reaches the listener.
 */
package com.baidu.homework.common.net.core;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.net.core.media.GsonFactory;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.config.NetConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One model request: the input's params go as a form (or multipart with a file part), the answer
 * {"errNo":0,"errstr":"","data":{...}} has its data parsed into the input's class.
 */
public class NetTask<T> extends Request<T> {
    private static final String BOUNDARY = "----NetTaskBoundary7MA4YWxkTrZu0gW";

    private final InputBase input;
    private final ResponseListener<T> listener;
    private final ErrorListener errorListener;
    private final NetConfig config;
    private final Map<String, String> params;
    private final List<String> cookies;
    private final String requestId;
    /**
     * Set when the task is built, so the reported durations include time spent waiting in the
     * queue.
     */
    private final long sendTime = System.currentTimeMillis();
    private String fileField;
    private byte[] fileData;
    private String fileName;

    public NetTask(int method, String url, InputBase input, Map<String, String> params, List<String> cookies,
                   String requestId, ResponseListener<T> listener, ErrorListener errorListener) {
        super(method, url, null);
        this.input = input;
        this.params = params;
        this.cookies = cookies;
        this.requestId = requestId;
        this.listener = listener;
        this.errorListener = errorListener;
        // Read once here; a null provider turns off the stats, the result filtering and the error
        // hook.
        this.config = NetConfig.getCookieProvider();
        setShouldCache(input.needCache);
    }

    public void setFile(String field, String name, byte[] data) {
        fileField = field;
        fileName = name;
        fileData = data;
    }

    public InputBase getInput() {
        return input;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        if (input.getExtHeaders() != null) {
            headers.putAll(input.getExtHeaders());
        }
        if (!cookies.isEmpty()) {
            // Put after putAll, so these cookies replace any Cookie entry in the input's extra
            // headers.
            headers.put("Cookie", TextUtils.join("; ", cookies));
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // The content type must match getBody: form encoding without a file, multipart with the
        // fixed boundary once setFile has been called.
        return fileData == null ? super.getBodyContentType() : "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (fileData == null) {
            return super.getBody();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each text param is written as its own part, encoded in UTF-8, ahead of the file
                // part.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                    + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(fileData);
            // The closing delimiter ends with two dashes, which marks the last part.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            return out.toByteArray();
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail and UTF-8 is always supported, so
            // this only wraps an exception the code above can't cause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        if (config != null) {
            config.onRequestStat(requestId, response.statusCode, sendTime, System.currentTimeMillis());
        }
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            // A body that is not a JSON object, or has no errNo, throws a runtime exception, and
            // the catch turns it into a ParseError.
            int errNo = json.get("errNo").getAsInt();
            if (errNo != 0) {
                JsonElement errstr = json.get("errstr");
                String message = errstr == null || errstr.isJsonNull() ? "" : errstr.getAsString();
                // The NetException rides as the VolleyError's cause so deliverError can recover
                // it; for example, errNo 2 arrives as the shared USER_NOT_LOGIN.
                return Response.error(new VolleyError(new NetException(ErrorCode.valueOf(errNo, message), message)));
            }
            T data = (T) GsonFactory.getGson().fromJson(json.get("data"), input.aClass);
            // The response's cache headers decide how long Volley may reuse this result when
            // caching is on.
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        if (config != null) {
            // A failure with no response is reported as status 0.
            config.onRequestStat(requestId, error.networkResponse == null ? 0 : error.networkResponse.statusCode,
                    sendTime, System.currentTimeMillis());
        }
        return error;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            // The provider's filterResult decides what the listener receives.
            listener.onResponse(config == null ? response : config.filterResult(response));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        NetException exception;
        // Checked in this order: server errors keep their own code, a ParseError becomes
        // PARSE_ERROR, and any other error, such as a timeout or an HTTP failure, becomes
        // NETWORK_ERROR.
        if (error.getCause() instanceof NetException) {
            exception = (NetException) error.getCause();
        } else if (error instanceof ParseError) {
            exception = new NetException(ErrorCode.PARSE_ERROR, error);
        } else {
            exception = new NetException(ErrorCode.NETWORK_ERROR, error);
        }
        if (config != null) {
            config.onRequestError(this, exception.getErrorCode());
        }
        if (errorListener != null) {
            errorListener.onErrorResponse(exception);
        }
    }
}
