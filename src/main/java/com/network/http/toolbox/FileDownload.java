/*
 * Wraps one file download that DownloadManager creates and runs, tracking progress in an int
 * state: 0 not started, 1 downloading, 3 finished, 4 canceled. start builds the request and
 * attaches an inner listener that forwards events to the caller's listener, then adds the request
 * to the manager's requestQueue. Success, error and cancel each remove this object from the
 * manager. Once canceled, success, progress and error events are no longer forwarded.
 */
package com.network.http.toolbox;

import com.android.volley.VolleyError;
import com.network.http.DownloadListener;
import com.network.http.DownloadRequest;

import java.io.File;

public class FileDownload {
    String cachePath;
    DownloadListener listener;
    final DownloadManager queue;
    private DownloadRequest request;
    /**
     * 0 not started, 1 downloading, 3 finished, 4 canceled.
     */
    int state;
    String url;

    FileDownload(DownloadManager queue, String url, String cachePath, DownloadListener listener) {
        this.queue = queue;
        this.url = url;
        this.listener = listener;
        this.cachePath = cachePath;
    }

    /**
     * Only works from state 0, so a second call returns false and a finished or canceled download
     * is never requeued.
     */
    boolean start() {
        if (this.state == 0) {
            this.request = this.queue.createRequest(this.url, this.cachePath);
            this.request.setListener(new DownloadListener() {
                // Set by onCancel; later success, progress and error events still update this
                // object but no longer reach the caller's listener.
                boolean canceled;

                @Override
                public void onResponse(Object response) {
                    // The generic response is cast to File and routed through onSuccess so both
                    // paths share the same handling.
                    onSuccess((File) response);
                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    FileDownload.this.state = 3;
                    if (FileDownload.this.listener != null && !this.canceled) {
                        FileDownload.this.listener.onSuccess(file);
                    }
                    // Removal from the manager happens after the caller's listener has run.
                    FileDownload.this.queue.remove(FileDownload.this);
                }

                @Override
                public void onCancel() {
                    this.canceled = true;
                    super.onCancel();
                    if (FileDownload.this.listener != null) {
                        FileDownload.this.listener.onCancel();
                    }
                    FileDownload.this.queue.remove(FileDownload.this);
                }

                @Override
                public void onProgress(long progress, long total) {
                    super.onProgress(progress, total);
                    if (FileDownload.this.listener != null && !this.canceled) {
                        FileDownload.this.listener.onProgress(progress, total);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                    if (FileDownload.this.listener != null && !this.canceled) {
                        FileDownload.this.listener.onError(error);
                    }
                    FileDownload.this.queue.remove(FileDownload.this);
                }
            });
            this.state = 1;
            this.queue.requestQueue.add(this.request);
            return true;
        }
        return false;
    }

    public boolean isDownloading() {
        return this.state == 1;
    }

    /**
     * Returns false only for a finished or canceled download. From state 0 nothing was queued, so
     * the listener's onCancel is called directly here. From state 1 this method only cancels the
     * request and calls no listener.
     */
    public boolean cancel() {
        if (this.state == 0) {
            this.state = 4;
            this.queue.remove(this);
            if (this.listener != null) {
                this.listener.onCancel();
            }
            return true;
        } else if (this.state == 4 || this.state == 3) {
            return false;
        } else {
            if (this.state == 1) {
                this.request.cancel();
            }
            this.state = 4;
            this.queue.remove(this);
            return true;
        }
    }
}
