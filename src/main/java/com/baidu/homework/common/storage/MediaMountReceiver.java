/*
 * Turns storage media broadcasts into MediaState values and passes each one to every listener in
 * StorageManager.listeners. Any intent with an action first refreshes directories through
 * StorageManager.updateDirs, even when the action maps to no state.
 */
package com.baidu.homework.common.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaMountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            StorageManager.updateDirs(context);
            MediaState state = null;
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                state = MediaState.MEDIA_MOUNTED;
            } else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {
                state = MediaState.MEDIA_REMOVED;
            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                state = MediaState.MEDIA_UNMOUNTED;
            } else if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
                state = MediaState.MEDIA_BAD_REMOVAL;
            }
            if (state != null) {
                // Listeners run in iteration order on the thread running onReceive; actions other
                // than the four media ones reach no listener.
                if (StorageManager.listeners.size() > 0) {
                    for (MediaStateListener mediaStateListener : StorageManager.listeners) {
                        mediaStateListener.onMediaStateChanged(state);
                    }
                }
            }
        }
    }
}
