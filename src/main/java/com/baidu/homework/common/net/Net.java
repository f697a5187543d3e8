/*
 * Entry point for model requests. request and both upload forms turn an InputBase into a NetTask
 * through createTask, then hand it to send, which queues it on one lazily started Volley queue.
 * createTask gathers cookies and a request id from NetConfig, turns the params into strings and
 * adds the anti-spam token. send shows each task to NetConfig before queueing it. Downloads go
 * through the shared DownloadManager instead, but report to the same listener types.
 */
package com.baidu.homework.common.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.net.core.HttpNetwork;
import com.baidu.homework.common.net.core.NetTask;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.storage.TextUtil;
import com.baidu.homework.config.NetConfig;
import com.network.http.DownloadListener;
import com.network.http.toolbox.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests: models built from InputBase go out through one shared queue.
 * A GET goes to the model's toString() (its params already encoded in the query); a POST goes to
 * the same URL without the query, its params as a form (Volley encodes them).
 */
public class Net {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Context context = AppContext.getContext();
            // The HTTP cache lives in a volley folder under the app cache directory;
            // AppContext.init must have run first, or the context is null.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new HttpNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public static DownloadManager getDownloader() {
        return DownloadManager.getInstance();
    }

    public static <T> Request<T> request(Context context, InputBase input, ResponseListener<T> listener,
                                         ErrorListener errorListener) {
        return send(input, createTask(input.method, input, listener, errorListener));
    }

    /**
     * Sends the input's params and the file as one multipart POST.
     */
    public static <T> Request<T> upload(Context context, InputBase input, String field, File file,
                                        ResponseListener<T> listener, ErrorListener errorListener) {
        NetTask<T> task = createTask(Request.Method.POST, input, listener, errorListener);
        // Reads the whole file into memory and uses the file's own name as the part's filename,
        // while the byte-array form reuses the field name.
        task.setFile(field, file.getName(), FileUtils.readBytes(file));
        return send(input, task);
    }

    public static <T> Request<T> upload(Context context, InputBase input, String field, byte[] data,
                                        ResponseListener<T> listener, ErrorListener errorListener) {
        NetTask<T> task = createTask(Request.Method.POST, input, listener, errorListener);
        task.setFile(field, field, data);
        return send(input, task);
    }

    public static void download(Context context, String url, String path, final ResponseListener<File> listener,
                                final ErrorListener errorListener) {
        getDownloader().download(path, url, new DownloadListener() {
            @Override
            public void onSuccess(File file) {
                if (listener != null) {
                    listener.onResponse(file);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (errorListener != null) {
                    // Every download failure is reported as NETWORK_ERROR, with the Volley error
                    // attached.
                    errorListener.onErrorResponse(new NetException(ErrorCode.NETWORK_ERROR, error));
                }
            }
        });
    }

    /**
     * Downloads into the app's cache, one file per url.
     */
    public static void download(Context context, String url, ResponseListener<File> listener,
                                ErrorListener errorListener) {
        // The file name is the url's hash in hex, so the same url always maps to the same file,
        // and urls with equal hashes share one file.
        File file = new File(context.getCacheDir(), "download" + File.separator + Integer.toHexString(url.hashCode()));
        download(context, url, file.getPath(), listener, errorListener);
    }

    private static <T> NetTask<T> createTask(int method, InputBase input, ResponseListener<T> listener,
                                             ErrorListener errorListener) {
        NetConfig config = NetConfig.getCookieProvider();
        String url = input.toString();
        StringBuilder requestId = new StringBuilder(url);
        ArrayList<String> cookies = new ArrayList<String>();
        if (config != null) {
            // The request id starts as the full URL; the provider may add cookies and extend the
            // id.
            config.addAuthParams(input, cookies, requestId);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, Object> param : input.getParams().entrySet()) {
            // Params with a null value are left out rather than sent as the text null.
            if (param.getValue() != null) {
                params.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // Either anti-spam flag adds the current token to the params, and for a GET it is also put
        // in the URL, because a GET carries no form body.
        boolean signed = input.antiSpam || input.antiSpamV2;
        if (signed) {
            params.put("token", NetConfig.token);
        }
        if (method == Request.Method.GET) {
            if (signed) {
                url += "&token=" + TextUtil.encode(NetConfig.token);
            }
        } else if (url.indexOf('?') >= 0) {
            // A POST drops the query, so host/path?a=1 becomes host/path, because its params
            // travel in the body instead.
            url = url.substring(0, url.indexOf('?'));
        }
        return new NetTask<T>(method, url, input, params, cookies, requestId.toString(), listener, errorListener);
    }

    private static <T> Request<T> send(InputBase input, NetTask<T> task) {
        NetConfig config = NetConfig.getCookieProvider();
        if (config != null) {
            // The provider sees each task before the queue does.
            config.onRequestStart(input, task);
        }
        return getRequestQueue().add(task);
    }
}
