/*
 * Base host filter whose default isAllowed rejects every host name.
 */
package com.baidu.homework.common.net.core;

public abstract class HostFilter {
    protected boolean isAllowed(String hostName) {
        return false;
    }
}
