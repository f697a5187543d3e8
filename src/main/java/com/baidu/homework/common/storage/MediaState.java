/*
 * The four storage media events MediaMountReceiver reports to listeners.
 */
package com.baidu.homework.common.storage;

public enum MediaState {
    MEDIA_MOUNTED,
    MEDIA_REMOVED,
    MEDIA_UNMOUNTED,
    MEDIA_BAD_REMOVAL
}
