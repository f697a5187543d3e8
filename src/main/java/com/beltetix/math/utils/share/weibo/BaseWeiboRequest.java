/*
 * Base for Weibo API requests: subclasses hold the context, app key and OAuth token given at
 * construction and send calls through request, which adds the token and runs the call
 * asynchronously.
 */
package com.beltetix.math.utils.share.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博请求封装基类
 */
public abstract class BaseWeiboRequest {

    private static final String TAG = BaseWeiboRequest.class.getName();

    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken authInfo;

    /**
     * 基类构造函数
     *
     *
     * @param context 应用程序上下文环境
     * @param appKey 第三方应用appkey
     * @param oauth 授权令牌
     */
    public BaseWeiboRequest(Context context, String appKey, Oauth2AccessToken oauth) {
        this.context = context;
        this.appKey = appKey;
        this.authInfo = oauth;
    }

    /**
     * 异步请求
     *
     *
     * @param httpMethod 请求方式
     * @param param 请求参数
     * @param url 接口地址
     * @param listener 回调函数
     */
    protected void request(String httpMethod, WeiboParameters param, String url, RequestListener listener) {
        // Any missing argument or token only logs and returns, so the listener never hears back in
        // that case.
        if (authInfo == null || TextUtils.isEmpty(httpMethod) || (param == null)
                || TextUtils.isEmpty(url) || (listener == null)) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }
        // The token is written into the caller's parameter object as access_token before sending.
        param.put("access_token", authInfo.getToken());
        // The reply reaches the listener later, from the SDK's async runner.
        new AsyncWeiboRunner(context).requestAsync(url, param, httpMethod, listener);
    }

}
