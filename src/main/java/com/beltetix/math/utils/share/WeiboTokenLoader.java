package com.beltetix.math.utils.share;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboTokenLoader {
    /**
     * Returns null for a null context. Missing keys give an empty string or 0, so a first run
     * yields an empty token rather than null.
     */
    public static com.sina.weibo.sdk.a.b loadToken(Context context) {
        if (context == null) {
            return null;
        }
        com.sina.weibo.sdk.a.b token = new com.sina.weibo.sdk.a.b();
        // The file name and keys must match wherever the token is stored.
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", 32768);
        token.a(pref.getString("uid", ""));
        token.b(pref.getString("access_token", ""));
        token.c(pref.getString("refresh_token", ""));
        token.a(pref.getLong("expires_in", 0L));
        return token;
    }
}
