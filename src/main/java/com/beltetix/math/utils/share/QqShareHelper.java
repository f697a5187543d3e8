/*
 * Builds QQ and Qzone share requests for the Tencent SDK. Each public method creates a Tencent
 * instance with the shared app id and fills a Bundle with request keys: req_type 5 plus a local
 * file path in the image methods, req_type 1 plus remote URLs in the webpage methods. It then
 * wraps the caller's ShareCallback with createListener and registers that listener on a
 * BaseActivity host. Finally it calls shareToQQ, or shareToQzone in shareWebpageToQzone. Any
 * Throwable raised while doing this is only printed; the catch never calls the callback.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class QqShareHelper {

    /**
     * App id passed to Tencent.createInstance by every share method in this class.
     */
    private static String id = "YOUR_QQ_APP_ID";

    /**
     * Sends a local image to a QQ chat. A null or missing file only drops imageLocalUrl; the
     * request is still sent, with no image.
     */
    public static void shareImage(Activity activity, File file, final ShareCallback callback) {
        try {

            Tencent tencent = Tencent.createInstance(id, activity.getApplicationContext());
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("appName", activity.getString(R.string.app_name));
            if (file != null && file.exists())
                params.putString("imageLocalUrl", file.getAbsolutePath());

            IUiListener listener = createListener(callback);
            // A BaseActivity host hands the QQ result (request 10103) on to this listener.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setTencentListener(listener);
            }
            tencent.shareToQQ(activity, params, listener);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a link card to a QQ chat. Title, summary, image URL and target URL go into the Bundle
     * unchanged, nulls included.
     */
    public static void shareWebpage(Activity activity, String title, String summary, String imgUrl, String url, final ShareCallback callback) {
        try {
            Tencent tencent = Tencent.createInstance(id, activity.getApplicationContext());
            Bundle params = new Bundle();
            params.putInt("req_type", 1);

            params.putString("targetUrl", url);
            params.putString("appName", activity.getString(R.string.app_name));
            params.putString("title", title);
            params.putString("imageUrl", imgUrl);
            params.putString("summary", summary);
            IUiListener listener = createListener(callback);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setTencentListener(listener);
            }
            tencent.shareToQQ(activity, params, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 图片分享到空间
    public static void shareImageToQzone(Activity activity, File file, final ShareCallback callback) {
        try {

            Tencent tencent = Tencent.createInstance(id, activity.getApplicationContext());
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("appName", activity.getString(R.string.app_name));
            // The cflag entry of 1 is the only difference from shareImage. The request still goes
            // through shareToQQ, not shareToQzone.
            params.putInt("cflag", 1);
            if (file != null && file.exists())
                params.putString("imageLocalUrl", file.getAbsolutePath());

            IUiListener listener = createListener(callback);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setTencentListener(listener);
            }
            tencent.shareToQQ(activity, params, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 分享连接到空间
    public static void shareWebpageToQzone(Activity activity, String title, String summary, String imgUrl, String url, final ShareCallback callback) {
        try {
            Tencent tencent = Tencent.createInstance(id, activity.getApplicationContext());
            Bundle params = new Bundle();

            //分享类型
            params.putInt("req_type", 1);

            //标题
            params.putString("title", title);

            //摘要
            params.putString("summary", summary);

            //URL
            params.putString("targetUrl", url);

            //图片
            ArrayList<String> imageUrls = new ArrayList<>(1);
            // Adds a random _dc_ query value, joined with & when a query already exists. For
            // example, "a/b.png" becomes "a/b.png?_dc_=0.42" and "a/b.png?x=1" becomes
            // "a/b.png?x=1&_dc_=0.42". A null imgUrl throws here and lands in the catch, so the
            // callback is never called.
            if (imgUrl.contains("?")) {
                imageUrls.add(imgUrl + "&" + "_dc_=" + Math.random());
            } else {
                imageUrls.add(imgUrl + "?" + "_dc_=" + Math.random());
            }
            // Qzone gets imageUrl as a one-element string list; shareWebpage puts a single string
            // under the same key.
            params.putStringArrayList("imageUrl", imageUrls);

            IUiListener listener = createListener(callback);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setTencentListener(listener);
            }
            // This is the only method that calls shareToQzone.
            tencent.shareToQzone(activity, params, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the three IUiListener events one-to-one onto the callback. The response object is
     * discarded and a UiError is reduced to its errorMessage. A null callback throws on the first
     * event.
     */
    private static IUiListener createListener(final ShareCallback callback) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                callback.onSuccess();
            }

            @Override
            public void onError(UiError e) {
                callback.onError(e.errorMessage);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }
}
