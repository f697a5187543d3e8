package com.beltetix.math.utils.prompt;

import android.app.Activity;
import android.os.Environment;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.AppUpdate;
import com.beltetix.math.utils.DownloadUtil;

/**
 * The update check: asks the server for the newest version and offers it when it is newer than
 * this app.
 */
public class Prompt {
    /** What the callback hears: a newer version is offered, the app is up to date, or the check failed. */
    public static final int RESULT_NEW_VERSION = 1;
    public static final int RESULT_UP_TO_DATE = 0;
    public static final int RESULT_ERROR = -1;

    /**
     * Same as the four-argument form with a null callback.
     */
    public static void show(final Activity activity, boolean showPrompt, boolean hidePrompt) {
        show(activity, showPrompt, hidePrompt, null);
    }

    /**
     * showPrompt is the check the app makes by itself (on resume): it speaks only to offer a newer
     * version. The user's own check (false) also tells that the app is up to date, or that the
     * check failed. hidePrompt leaves the offer out too, so that only the callback hears the result.
     */
    public static void show(final Activity activity, final boolean showPrompt, final boolean hidePrompt, final Callback<Integer> callback) {
        Net.request(activity, AppUpdate.Input.buildInput(), new ResponseListener<AppUpdate>() {
            @Override
            public void onResponse(AppUpdate update) {
                boolean newer = update.versionCode > AppContext.getVersionCode();
                // Only a newer forced version keeps asking on every resume.
                PreferenceUtils.putBoolean(CommonPreference.FORCE_UPDATE, newer && update.force);
                if (newer && !hidePrompt) {
                    offer(activity, update);
                } else if (!newer && !showPrompt && !hidePrompt) {
                    CommonDialogHelper.showToast("已经是最新版本");
                }
                if (callback != null) {
                    callback.callback(newer ? RESULT_NEW_VERSION : RESULT_UP_TO_DATE);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetException e) {
                if (!showPrompt && !hidePrompt) {
                    CommonDialogHelper.showToast(e.getErrorCode().getErrorInfo());
                }
                if (callback != null) {
                    callback.callback(RESULT_ERROR);
                }
            }
        });
    }

    /**
     * A forced version can't be put off: it has no 以后再说 and can't be cancelled.
     */
    static void offer(final Activity activity, final AppUpdate update) {
        new CommonDialogHelper().showConfirmDialog(activity, "发现新版本 " + update.versionName, update.force ? null : "以后再说",
                "立即更新", new ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                    }

                    @Override
                    public void onNegativeClick() {
                        // Type 1 marks the app's own package among the recorded downloads.
                        DownloadUtil.enqueueDownload(activity, 1, activity.getPackageName() + "-" + update.versionName + ".apk",
                                String.valueOf(update.versionCode), update.downloadUrl, Environment.DIRECTORY_DOWNLOADS);
                    }
                }, update.content, !update.force, !update.force, null);
    }
}
