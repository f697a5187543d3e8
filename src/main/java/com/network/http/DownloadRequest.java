package com.network.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Downloads its url into a file. The body is streamed to a temporary file of this request's own
 * ("path.<sequence>.tmp"), so that two downloads of one path don't mix, and renamed to path only
 * when complete, so a failed or canceled download leaves no file behind. Progress and the result reach
 * the listener on the main thread.
 */
public class DownloadRequest extends Request<File> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File file;
    private DownloadListener listener;

    public DownloadRequest(String url, String path) {
        super(Method.GET, url, null);
        this.file = new File(path);
        setShouldCache(false);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears onCancel at once, from the calling thread, and nothing after it.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Runs on a network thread of the queue; stops reading as soon as the request is canceled.
     */
    public NetworkResponse download(BaseHttpStack stack) throws VolleyError {
        long start = SystemClock.elapsedRealtime();
        File temp = new File(file.getPath() + "." + getSequence() + ".tmp");
        try {
            HttpResponse response = stack.executeRequest(this, Collections.<String, String>emptyMap());
            int status = response.getStatusCode();
            InputStream in = response.getContent() != null ? response.getContent() : new ByteArrayInputStream(new byte[0]);
            if (status < 200 || status > 299) {
                in.close();
                throw new ServerError(new NetworkResponse(status, new byte[0], false, SystemClock.elapsedRealtime() - start, response.getHeaders()));
            }
            file.getAbsoluteFile().getParentFile().mkdirs();
            long total = response.getContentLength();
            long progress = 0;
            OutputStream out;
            try {
                out = new FileOutputStream(temp);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int count;
                while (!isCanceled() && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    progress += count;
                    postProgress(progress, total);
                }
            } finally {
                out.close();
                in.close();
            }
            if (isCanceled() || !temp.renameTo(file)) {
                temp.delete();
                throw new VolleyError(isCanceled() ? "canceled: " + getUrl() : "cannot write " + file);
            }
            return new NetworkResponse(status, new byte[0], false, SystemClock.elapsedRealtime() - start, response.getHeaders());
        } catch (IOException e) {
            temp.delete();
            throw new NetworkError(e);
        }
    }

    private void postProgress(final long progress, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && listener != null) {
                    listener.onProgress(progress, total);
                }
            }
        });
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        return Response.success(file, null);
    }

    @Override
    protected void deliverResponse(File response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
