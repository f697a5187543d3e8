/*
 * A callback with one method that receives a single result of type T.
 */
package com.baidu.homework.base;

public interface Callback<T> {
    void callback(T result);
}
