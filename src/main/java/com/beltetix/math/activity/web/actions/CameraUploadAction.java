/*
 * Lets a web page take or pick a photo, uploads it and returns the picture id and size to the
 * page. onAction stores the activity, callback and params in fields and opens a photo-source
 * dialog that expects a result with REQUEST_CODE. onActivityResult then reads the capture file for
 * PhotoSource.CHAT and calls submit to upload it. The page receives {"status":-1} on cancel,
 * {"pid":""} when no file exists or the upload yields nothing, or pid, width and height on
 * success. Because the later callbacks read these stored fields, another onAction on the same
 * instance replaces them before an earlier result comes in.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.android.volley.Request;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.ImageUpload;
import com.beltetix.math.utils.photo.PhotoCaptureHelper;
import com.beltetix.math.utils.photo.PhotoHelper;
import com.beltetix.math.utils.photo.PhotoSource;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开系统照相、相册，获取图片ID
 */
public class CameraUploadAction extends WebAction {

    /**
     * The code onActivityResult checks to pick out results that belong to this action.
     */
    private static final int REQUEST_CODE = generateRequestCode();

    private PhotoHelper photoUtils = new PhotoHelper();
    CommonDialogHelper dialogUtil = new CommonDialogHelper();

    private Activity activity;

    JsInvoker returnCallback;

    private JSONObject params;


    /**
     * Callback given to PhotoHelper with the source dialog. Here it reports status -1 and drops
     * this action from the WebActivity's pending results.
     */
    public static interface IAction {
        public void onAction();
    }

    @Override
    public void onAction(final Activity activity, final JSONObject params, final JsInvoker returnCallback)
        throws JSONException {

        this.activity = activity;
        this.returnCallback = returnCallback;
        this.params = params;

        // params maybe null
        int gTypeValue = 0;
        // The type defaults to 0 when params is null or has no "type". A non-numeric value makes
        // getInt throw out of onAction.
        if (params != null && params.has("type")) {
            gTypeValue = params.getInt("type");
        }

        photoUtils.showPhotoSourceDialogForResult(activity, PhotoSource.CHAT, gTypeValue, REQUEST_CODE,
            new IAction() {
                @Override
                public void onAction() {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("status", -1);
                        CameraUploadAction.this.returnCallback.callFunction(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Removes this action from WebActivity.pendingActivityResults once the cancel
                    // has been reported to the page.
                    if (activity instanceof WebActivity) {
                        ((WebActivity) activity).pendingActivityResults.remove(CameraUploadAction.this);
                    }
                }

            });

    }

    /**
     * Kept so that cancelling the waiting dialog can abort an upload that is still running.
     */
    Request<?> request;

    private void submit(final File file) {
        // A null file returns without replying to the page.
        if (file == null) {
            return;
        }
        // Cancelling this dialog cancels the stored upload request.
        dialogUtil.showWaitingDialog(activity, null, "发送中...", true, false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (request != null) {
                    request.cancel();
                }
            }
        });

        if (file != null) {

            // The upload is keyed by PhotoSource.CHAT, the same source the capture file was read
            // from. The file argument itself is only used to decide whether to upload.
            request = photoUtils.uploadPhoto(activity, PhotoSource.CHAT, new Callback<ImageUpload>() {
                @Override
                public void callback(ImageUpload imageUpload) {
                    // A null upload result is reported as an empty pid.
                    if (imageUpload != null) {
                        try {
                            JSONObject content = new JSONObject();
                            content.put("pid", imageUpload.pid);
                            content.put("width", imageUpload.width);
                            content.put("height", imageUpload.height);
                            returnCallback.callFunction(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        returnEmptyPid();
                    }
                    // The dialog is dismissed after the reply in both branches.
                    dialogUtil.dismissWaitingDialog();
                }
            });
        }
    }

    /** Tells the page that no picture was uploaded. */
    private void returnEmptyPid() {
        try {
            JSONObject content = new JSONObject();
            content.put("pid", "");
            returnCallback.callFunction(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(ZybBaseActivity activity, WebView webView, int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored here, leaving them to the actions that
        // asked for them.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // 拍照完成后处理图片
                File file = PhotoCaptureHelper.getCaptureFile(PhotoSource.CHAT);
                // A successful result with no capture file on disk is answered with an empty pid
                // instead of an upload.
                if (file.exists()) {
                    submit(file);
                } else {
                    returnEmptyPid();
                }
            } else {
                // Any non-OK result, such as the user backing out of the camera, is reported as
                // status -1, the same reply as the dialog cancel path.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("status", -1);
                    returnCallback.callFunction(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
