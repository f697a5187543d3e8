/*
 * Outcome callback for PhotoDownloader.download: saved file, network error, or unusable storage.
 */
package com.baidu.homework.common.storage;

import java.io.File;

public interface PhotoDownloadCallback {

    void onSaved(File file);

    void onError();

    void onStorageUnavailable();
}
