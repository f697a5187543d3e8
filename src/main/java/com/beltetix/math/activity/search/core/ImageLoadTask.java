/*
 * Finds a local copy of a search-result image and hands it to BitmapDecodeTask. doInBackground
 * asks DownloadManager.getCachedFile for a file named after the area number. onPostExecute then
 * either decodes that file or downloads the image into the image storage directory and decodes it
 * once saved. The inputs are kept in fields because the download callback runs later and still
 * needs them.
 */
package com.beltetix.math.activity.search.core;

import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.storage.StorageDir;
import com.baidu.homework.common.storage.StorageUtils;
import com.baidu.homework.common.storage.StorageManager;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.network.http.DownloadListener;
import com.network.http.toolbox.DownloadManager;

import java.io.File;
import java.util.List;

public class ImageLoadTask extends AsyncTask<Object, Void, String> {

    List<AnnotatedBox> items;
    TouchImageView imageView;
    int width;
    int height;
    String filePath;
    Callback<int[]> callback;

    @Override
    protected String doInBackground(Object... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        decodeFile(result);
    }

    public ImageLoadTask(Callback<int[]> callback) {
        this.callback = callback;
    }

    protected String downloadImage(Object... params) {
        // Params must come in this order: source path, area, view, width, height, box list.
        filePath = (String) params[0];
        int area = (Integer) params[1];
        imageView = (TouchImageView) params[2];
        width = (Integer) params[3];
        height = (Integer) params[4];
        items = (List<AnnotatedBox>) params[5];
        // E.g. area 3 gives the name cache_more_big_picture_path_3.jpg; a null or absent file
        // returns null, which makes onPostExecute download instead.
        File out = DownloadManager.getCachedFile(filePath, "cache_more_big_picture_path_" + String.valueOf(area) + ".jpg");
        if (out != null && out.exists()) {
            return out.getAbsolutePath();
        }
        return null;
    }

    protected void decodeFile(String result) {
        if (result != null) {
            // Decoding starts a second AsyncTask from onPostExecute, which runs on the main thread
            // as execute requires.
            new BitmapDecodeTask(callback).execute(result, imageView, width, height, items);
        } else {
            // no cached copy, download the image first
            File out = new File(StorageManager.getDir(StorageDir.IMAGE), StorageUtils.getFileName(filePath));
            DownloadManager.getInstance().download(out.getAbsolutePath(), filePath, new DownloadListener() {
                @Override
                public void onResponse(Object object) {
                    // Both callback forms go through onSuccess, which decodes the saved file.
                    onSuccess((File) object);
                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    // filePath is overwritten with the local path, so after a download the field
                    // no longer holds the source.
                    filePath = file.getAbsolutePath();
                    new BitmapDecodeTask(callback).execute(filePath, imageView, width, height, items);
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                    if (callback != null) {
                        // Failure sends only two entries, {-1, 0}, while a decode sends three, so
                        // only the first entry means the same in both cases.
                        callback.callback(new int[]{-1, 0});
                    }
                }
            });
        }
    }
}
