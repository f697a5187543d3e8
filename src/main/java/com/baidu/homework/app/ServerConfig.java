package com.baidu.homework.app;

import com.baidu.homework.config.NetConfig;

/**
 * The server the library's own requests go to: the one the app's NetConfig names.
 */
public class ServerConfig {
    public static String getHost() {
        return NetConfig.getCookieProvider().getServerUrl();
    }
}
