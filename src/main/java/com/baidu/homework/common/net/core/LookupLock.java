/*
 * Per-host flag, guarded by the object's own monitor, marking a lookup in progress.
 */
package com.baidu.homework.common.net.core;

class LookupLock {
    boolean inProgress;
}
