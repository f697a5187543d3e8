/*
 * Callback MediaMountReceiver invokes with each mapped media state change.
 */
package com.baidu.homework.common.storage;

public interface MediaStateListener {
    void onMediaStateChanged(MediaState state);
}
