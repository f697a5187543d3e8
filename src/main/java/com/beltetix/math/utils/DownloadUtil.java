package com.beltetix.math.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.beltetix.math.db.model.SystemDownloadTaskModel;
import com.beltetix.math.db.table.SystemDownloadTaskTable;

public class DownloadUtil {
    /**
     * Hands the download to the system download manager, into the public directory dirType, and
     * records the task under the id it gets. Returns that id, or -1 when it can't be queued.
     */
    public static long enqueueDownload(Context context, int type, String fileName, String extra, String url,
            String dirType) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(dirType, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = manager.enqueue(request);
            SystemDownloadTaskModel task = new SystemDownloadTaskModel();
            task.id = id;
            task.url = url;
            task.type = type;
            task.extra = extra;
            task.time = System.currentTimeMillis();
            SystemDownloadTaskTable.replace(task);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }
}
