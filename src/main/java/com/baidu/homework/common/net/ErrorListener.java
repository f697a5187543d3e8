package com.baidu.homework.common.net;

/**
 * Receives the failure of a request: a network or parse error, or the server's error number.
 */
public abstract class ErrorListener {
    public abstract void onErrorResponse(NetException e);
}
