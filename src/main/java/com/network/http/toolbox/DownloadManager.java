package com.network.http.toolbox;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.baidu.homework.common.storage.StorageDir;
import com.baidu.homework.common.storage.StorageManager;
import com.network.http.DownloadListener;
import com.network.http.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs file downloads on a queue of its own, whose network streams each body to disk, and keeps
 * the downloads that have not finished so that cancelAll can stop them.
 */
public class DownloadManager {
    private static DownloadManager instance;
    final RequestQueue requestQueue;
    private final List<FileDownload> downloads = new ArrayList<>();

    private DownloadManager() {
        final BaseHttpStack stack = new HurlStack();
        requestQueue = new RequestQueue(new NoCache(), new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) throws VolleyError {
                return ((DownloadRequest) request).download(stack);
            }
        });
        requestQueue.start();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Downloads url into the file at path; the listener's callbacks come on the main thread.
     */
    public FileDownload download(String path, String url, DownloadListener listener) {
        FileDownload download = new FileDownload(this, url, path, listener);
        synchronized (downloads) {
            downloads.add(download);
        }
        download.start();
        return download;
    }

    DownloadRequest createRequest(String url, String path) {
        return new DownloadRequest(url, path);
    }

    void remove(FileDownload download) {
        synchronized (downloads) {
            downloads.remove(download);
        }
    }

    public void cancelAll() {
        List<FileDownload> running;
        synchronized (downloads) {
            running = new ArrayList<>(downloads);
        }
        for (FileDownload download : running) {
            download.cancel();
        }
    }

    /**
     * The local copy of url: url itself when it names an existing file, else the file called name
     * in the cache folder, which may not exist.
     */
    public static File getCachedFile(String url, String name) {
        File local = new File(url);
        return local.isFile() ? local : new File(StorageManager.getDir(StorageDir.CACHE), name);
    }
}
