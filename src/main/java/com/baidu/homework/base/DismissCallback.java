/*
 * A callback with one method, call, that takes no arguments.
 */
package com.baidu.homework.base;

public interface DismissCallback {
    void call();
}
