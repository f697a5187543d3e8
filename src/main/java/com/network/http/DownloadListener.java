package com.network.http;

import com.android.volley.VolleyError;

import java.io.File;

/**
 * Callbacks of one file download, made on the main thread. Each does nothing until overridden;
 * onResponse gets the downloaded File.
 */
public class DownloadListener {
    public void onResponse(Object response) {
    }

    public void onSuccess(File file) {
    }

    public void onCancel() {
    }

    public void onProgress(long progress, long total) {
    }

    public void onError(VolleyError error) {
    }
}
