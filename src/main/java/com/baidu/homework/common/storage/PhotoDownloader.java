/*
 * Downloads a photo into a per-module folder under the external storage root and reports the
 * outcome by toast and through an optional PhotoDownloadCallback. download first runs
 * ensureDirectory, which checks storage and creates the folder, then hands the full path to
 * Net.download; getDirectory builds that folder path for download, ensureDirectory and
 * isFileExists alike. onStorageUnavailable fires at once when the folder cannot be prepared;
 * otherwise onSaved or onError come later from the network listeners.
 */
package com.baidu.homework.common.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.dradenor.lib.StringResources;

import java.io.File;
import java.util.Random;

public class PhotoDownloader {

    public static void download(Context context, String url, String fileName, int moduleType, final PhotoDownloadCallback callback) {
        if (ensureDirectory(moduleType)) {
            // Example: moduleType 1 and fileName a.jpg give external root, then package name, then
            // live/pictures/a.jpg.
            String downloadPath = getDirectory(moduleType) + File.separator + fileName;
            Net.download(context, url, downloadPath, new ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    notifySuccess((File) response);
                }

                public void notifySuccess(File file1) {
                    CommonDialogHelper.showToast(AppContext.getApplication().getString(StringResources.live_download_photo_yet_exist_or_download_success_hint));
                    // The media scanner broadcast asks Android to index the new file so it shows
                    // up in gallery apps.
                    AppContext.getApplication().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file1)));
                    if (callback != null) {
                        callback.onSaved(file1);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(NetException error) {
                    CommonDialogHelper.showToast(error.getErrorCode().getErrorInfo());

                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onStorageUnavailable();
            }
        }
    }

    private static String getDirectory(int moduleType) {
        StringBuilder stringBuilder = new StringBuilder(Environment.getExternalStorageDirectory() + File.separator +
                AppContext.getApplication().getPackageName() + File.separator);
        // Only moduleType 1 adds a subfolder; any other value uses the package folder itself.
        switch (moduleType) {
            case 1: // live photos
                stringBuilder.append("live/pictures");
                break;
            default:
                break;
        }

        return stringBuilder.toString();
    }

    public static String newFileName() {
        // The time and the random int are added as numbers before ".jpg" is appended, so 1000 plus
        // 25 gives 1025.jpg, not 100025.jpg.
        return System.currentTimeMillis() + Math.abs(new Random().nextInt()) + ".jpg";
    }

    /**
     * Checks only whether fileName exists in the module folder; null or empty names give false,
     * and storage state is not consulted.
     */
    public static boolean isFileExists(String fileName, int moduleType) {
        boolean result = false;
        if (!TextUtils.isEmpty(fileName)) {
            try {
                String downloadPath = getDirectory(moduleType) + File.separator + fileName;
                File file = new File(downloadPath);
                //文件存在
                result = file.exists();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * True when the folder exists or was just created. Only unusable storage shows the
     * live_download_photo_error_sd toast; a failed mkdirs or an exception returns false with no
     * toast.
     */
    private static boolean ensureDirectory(int moduleType) {

        if (FileUtils.isExternalStorageWritable() && FileUtils.isExternalStorageMounted()) {

            try {
                File file = new File(getDirectory(moduleType));
                if (!file.exists()) {
                    return file.mkdirs();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonDialogHelper.showToast(AppContext.getApplication().getString(StringResources.live_download_photo_error_sd));
            return false;
        }

        return false;
    }
}
