/*
 * Copies the cookies that the NetConfig provider supplies onto a plain HttpURLConnection as one
 * Cookie header.
 */
package com.baidu.homework.base;

import android.text.TextUtils;

import com.baidu.homework.config.NetConfig;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives a plain HttpURLConnection the login cookies that the app's requests carry.
 */
public class ConnectionHelper {
    public static void configure(HttpURLConnection connection) {
        NetConfig config = NetConfig.getCookieProvider();
        if (config != null) {
            List<String> cookies = new ArrayList<String>();
            // There is no model request here, so the input is null; if there is no provider or it
            // adds no cookies, the connection is left untouched.
            config.addAuthHeaders(null, cookies);
            if (!cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", TextUtils.join("; ", cookies));
            }
        }
    }
}
