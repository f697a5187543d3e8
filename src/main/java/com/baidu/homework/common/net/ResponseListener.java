package com.baidu.homework.common.net;

/**
 * Receives the data of a successful request, parsed into the input's class.
 */
public abstract class ResponseListener<T> {
    public abstract void onResponse(T response);
}
