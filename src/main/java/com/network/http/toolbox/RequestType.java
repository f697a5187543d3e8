package com.network.http.toolbox;

/**
 * The kinds of request that get their own RequestConfig.
 */
public enum RequestType {
    IMAGE
}
