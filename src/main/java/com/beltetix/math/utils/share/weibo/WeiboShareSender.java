/*
 * Posts a Weibo status through the statuses API. Both methods build the same form (app key as
 * source, text, latitude, longitude) and send it as POST through the base request. Text alone goes
 * to update.json; text with a picture goes to upload.json.
 */
package com.beltetix.math.utils.share.weibo;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 发微博：纯文字或文字加图片
 */
public class WeiboShareSender extends BaseWeiboRequest {

    private static final String API_STATUSES = "https://api.weibo.com/2/statuses";

    public WeiboShareSender(Context context, String appKey, Oauth2AccessToken oauth) {
        super(context, appKey, oauth);
    }

    public void shareText(String text, String lat, String lon, RequestListener listener) {
        request("POST", buildParams(text, lat, lon), API_STATUSES + "/update.json", listener);
    }

    public void shareWithImage(String text, Bitmap image, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildParams(text, lat, lon);
        // The bitmap travels in the "pic" field, added on top of the shared fields.
        params.put("pic", image);
        request("POST", params, API_STATUSES + "/upload.json", listener);
    }

    private WeiboParameters buildParams(String text, String lat, String lon) {
        WeiboParameters params = new WeiboParameters();
        params.put("source", appKey);
        params.put("status", text);
        params.put("lat", lat);
        // The longitude goes under the name "long", not "lon".
        params.put("long", lon);
        return params;
    }
}
