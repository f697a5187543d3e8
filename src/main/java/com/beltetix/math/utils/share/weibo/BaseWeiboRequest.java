package com.beltetix.math.utils.share.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.net.g;
import com.sina.weibo.sdk.net.j;

/**
 * 微博请求封装基类
 */
public abstract class BaseWeiboRequest {

    private static final String TAG = BaseWeiboRequest.class.getName();

    protected Context context;
    protected String appKey;
    protected com.sina.weibo.sdk.a.b authInfo;

    /**
     * 基类构造函数
     *
     *
     * @param context 应用程序上下文环境
     * @param appKey 第三方应用appkey
     * @param oauth 授权令牌
     */
    public BaseWeiboRequest(Context context, String appKey, com.sina.weibo.sdk.a.b oauth) {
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
    protected void request(String httpMethod, j param, String url, g listener) {
        // If any argument is missing, this logs and returns without ever calling listener.
        if (authInfo == null || TextUtils.isEmpty(httpMethod) || (param == null)
                || TextUtils.isEmpty(url) || (listener == null)) {
            com.sina.weibo.sdk.e.g.c(TAG, "Argument error!");
            return;
        }
        // Reached only after the checks above, so authInfo is never null here.
        param.a("access_token", authInfo.b());
        new com.sina.weibo.sdk.net.a_2(context).a(httpMethod, param, url,
                listener);
    }

}
