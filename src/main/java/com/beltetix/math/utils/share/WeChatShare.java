/*
 * Shares a web page link or an image to WeChat, to either a chat or the timeline, through the
 * WeChat open SDK. Each share method builds its own API handle and checks with isShareAvailable
 * that WeChat can take the chosen scene. It then registers the app id, builds a media message with
 * a scaled JPEG thumbnail and sends it. The listener, set beforehand through setListener, hears
 * onResult(false) when WeChat can't take the share, onResult(true) when registration or image
 * reading fails, and onSent once the request has been handed over; failures are also toasted and
 * reported as SHARE_ERROR.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.jztyzybs.math.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;

public class WeChatShare {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    private CommonDialogHelper dialog = new CommonDialogHelper();

    /**
     * Checks in order that WeChat is installed, that its API level reaches the SDK's minimum, and,
     * for the timeline only, the higher level below; the first failing check shows its toast and
     * yields false.
     */
    private boolean isShareAvailable(IWXAPI api, ShareScene scene, Context context) {
        if (!api.isWXAppInstalled()) {
            CommonDialogHelper.showToastById(context, R.string.common_weixin_not_installed, false);
        } else if (api.getWXAppSupportAPI() < Build.MIN_SDK_INT) {
            CommonDialogHelper.showToastById(context, R.string.common_weixin_api_not_supported, false);
        } else if ((api.getWXAppSupportAPI() < 553779201) && (scene == ShareScene.TIMELINE)) {
            // lowest WeChat API level that can share to the timeline
            CommonDialogHelper.showToastById(context, R.string.common_timeline_unsupport, false);
        } else {
            return true;
        }
        return false;
    }

    public void shareWebpage(Activity activity, ShareScene scene, String title, String description, File imageFile,
                             String url) {
        // A fresh API handle is built with APP_ID on each call; no handle is kept between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);

        if (!isShareAvailable(api, scene, activity)) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }

        // Registration must succeed before sendReq; if it fails, nothing is sent and the else
        // branch reports the failure.
        if (api.registerApp(APP_ID)) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = url;
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.mediaObject = wxWebpageObject;
            // A timeline entry takes the description as its title; a chat share keeps the given
            // title.
            wxMediaMessage.title = scene == ShareScene.TIMELINE ? description : title;
            wxMediaMessage.description = description;
            // The thumbnail is decoded scaled to 150 by 150 and compressed as JPEG at quality 80;
            // if decoding yields null, the message goes without a thumbnail and the file is kept.
            final Bitmap bitmap = BitmapUtil.decodeFileScaled(imageFile, 150, 150);
            if (bitmap != null) {
                // Once decoded, the image file is deleted, so callers must not reuse it after this
                // share.
                FileUtils.deleteFile(imageFile);
                wxMediaMessage.thumbData = BitmapUtil.compressToJpegBytes(bitmap, 80);
                bitmap.recycle();
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, giving each request
            // its own tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            // 0 and 1 are the SDK's chat and timeline scene values.
            req.scene = (scene == ShareScene.SESSION) ? 0 : 1;
            api.sendReq(req);
            // onSent follows the sendReq call directly and does not wait for WeChat's reply.
            if (listener != null) {
                listener.onSent();
            }
        } else {
            if (listener != null) {
                listener.onResult(true);
            }
            CommonDialogHelper.showToastById(activity, R.string.common_share_weixin_fail, false);
            // The statistics tag separates chat failures (WEIXIN) from timeline failures
            // (TIMELINE).
            if (scene == ShareScene.SESSION) {
                StatisticsManager.reportStateTag("SHARE_ERROR", "WEIXIN");
            } else {
                StatisticsManager.reportStateTag("SHARE_ERROR", "TIMELINE");
            }
        }

    }

    /**
     * Unlike shareWebpage, this reads the image file in full, sends it as bytes along with its
     * path, and does not delete it.
     */
    public void shareImage(Activity activity, ShareScene scene, File imgFile) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        if (!isShareAvailable(api, scene, activity)) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }

        if (api.registerApp(APP_ID)) {
            WXImageObject wxImageObject = new WXImageObject();
            FileInputStream fin = null;
            ByteArrayOutputStream bout = null;

            try {
                fin = new FileInputStream(imgFile);

                bout = new ByteArrayOutputStream();
                // Reads the whole file into memory; a missing or unreadable file throws into the
                // catch, which reports failure the same way a failed registration does.
                FileUtils.copyStream(fin, bout);
                wxImageObject.setImagePath(imgFile.getPath());
                byte[] buffer = bout.toByteArray();
                wxImageObject.imageData = buffer;
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = wxImageObject;
                final Bitmap bitmap = BitmapUtil.decodeFileScaled(imgFile, 150, 150);
                if (bitmap != null) {
                    // The thumbnail here uses JPEG quality 70.
                    wxMediaMessage.thumbData = BitmapUtil.compressToJpegBytes(bitmap, 70);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = System.currentTimeMillis() + "";
                req.message = wxMediaMessage;
                req.scene = (scene == ShareScene.SESSION) ? 0 : 1;
                api.sendReq(req);
                if (listener != null) {
                    listener.onSent();
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onResult(true);
                }
                CommonDialogHelper.showToastById(activity, R.string.common_share_weixin_fail, false);
                if (scene == ShareScene.SESSION) {
                    StatisticsManager.reportStateTag("SHARE_ERROR", "WEIXIN");
                } else {
                    StatisticsManager.reportStateTag("SHARE_ERROR", "TIMELINE");
                }
            } finally {
                // The streams are closed in the finally so they are released whether sending
                // succeeded or threw.
                try {
                    if (bout != null) {
                        bout.close();
                    }
                    if (fin != null) {
                        fin.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (listener != null) {
                listener.onResult(true);
            }
            CommonDialogHelper.showToastById(activity, R.string.common_share_weixin_fail, false);
            if (scene == ShareScene.SESSION) {
                StatisticsManager.reportStateTag("SHARE_ERROR", "WEIXIN");
            } else {
                StatisticsManager.reportStateTag("SHARE_ERROR", "TIMELINE");
            }
        }
    }

    /**
     * May stay null; every callback site checks it, so sharing works without a listener.
     */
    private ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }
}
