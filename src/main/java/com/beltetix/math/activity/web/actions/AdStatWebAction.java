/*
 * Downloads a file requested by a web page into the public Downloads directory and reports back
 * whether the download was queued. The "url" parameter is the source, the file is named after the
 * current millisecond time plus ".apk", and the whole parameter JSON is passed along. Unlike some
 * other actions here, 0 means success and 1 means failure.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.os.Environment;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.utils.DownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatWebAction extends WebAction {

    @Override
    public void onAction(Activity act, JSONObject params, JsInvoker returnCallback) throws JSONException {
        if (FileUtils.isExternalStorageMounted() && FileUtils.isExternalStorageWritable()) {
            String url = params.getString("url");
            long id = DownloadUtil.enqueueDownload(act, 2, System.currentTimeMillis() + ".apk", params.toString(), url, Environment.DIRECTORY_DOWNLOADS);
            // A return of -1 from enqueueDownload is treated as a failed enqueue.
            if (id == -1L) {
                returnCallback.callFunction("{\"result\":" + 1 + "}");
            } else {
                returnCallback.callFunction("{\"result\":" + 0 + "}");
            }
        } else {
            // Storage that is missing or read-only reports the same failure code without trying a
            // download.
            returnCallback.callFunction("{\"result\":" + 1 + "}");
        }

    }
}
