/*
 * Rebuilds a Weibo access token from the SDK's shared preferences so the share helper can check
 * for a stored session.
 */
package com.beltetix.math.utils.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenLoader {
    public static Oauth2AccessToken loadToken(Context context) {
        // A null context yields null instead of a token.
        if (context == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", 32768);
        // Missing keys fall back to empty strings and a zero expiry, so any non-null context gets
        // a token object.
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0L));
        return token;
    }
}
