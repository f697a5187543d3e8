/*
 * Turns a Weibo SDK request result into a ShareResult: it closes the helper's waiting dialog, then
 * reports SUCCESS with an empty message on completion, or FAIL with a message looked up by the
 * error code in the exception's JSON.
 */
package com.beltetix.math.utils.share;

import org.json.JSONObject;

import com.baidu.homework.base.Callback;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboCallback implements RequestListener {
    final WeiboShareHelper helper;

    public WeiboCallback(WeiboShareHelper helper, Callback<ShareResult> resultCallback) {
        this.helper = helper;
        this.callback = resultCallback;
    }

    private Callback<ShareResult> callback;

    @Override
    public void onComplete(String response) {
        helper.loadingDialog.dismissWaitingDialog();
        callback.callback(new ShareResult(ShareStatus.SUCCESS, ""));
    }

    @Override
    public void onWeiboException(WeiboException e) {
        helper.loadingDialog.dismissWaitingDialog();
        String errorMessage = "";
        try {
            final String message = e.getMessage();
            final JSONObject jsonObject = new JSONObject(message);
            // If the message isn't JSON or lacks error_code, the parse throws, errorMessage stays
            // empty, and the finally still reports FAIL.
            final int errorCode = Integer.parseInt(jsonObject.getString("error_code"));
            errorMessage = WeiboShareHelper.errorMessages.get(errorCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            callback.callback(new ShareResult(ShareStatus.FAIL, errorMessage));
        }
    }
}
