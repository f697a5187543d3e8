/*
 * Stores integer message preferences and notifies registered listeners when a stored value
 * actually changes. Listeners are kept per MessageType in a static map of weak references, so
 * registration does not keep them alive. setPreferenceValueAndNotify compares against the stored
 * value, writes only on change, and posts each callback to the main thread. fetchUnreadInfo
 * requests unread info from the network and feeds the subscribe count through the same path.
 */
package com.beltetix.math.activity.message;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.common.net.model.v1.UnreadInfo;
import com.beltetix.math.thread.MainThreadRunner;
import com.beltetix.math.thread.PriorityRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessagePreferenceManager {

    /**
     * Lists are never pruned; a collected listener stays as a cleared reference and is skipped
     * during notification.
     */
    private static HashMap<MessageType, List<WeakReference<PreferenceChangeListener>>> listenersByKey = new HashMap<>();

    public static void addPreferenceChangeListener(MessageType key, PreferenceChangeListener listener) {
        if (!listenersByKey.containsKey(key)) {
            listenersByKey.put(key, new ArrayList<WeakReference<PreferenceChangeListener>>());
        }
        // Duplicates are not filtered, so registering one listener twice gets it called twice per
        // change.
        listenersByKey.get(key).add(new WeakReference<>(listener));
    }

    public static void setPreferenceValue(MessageType key, final int value) {
        setPreferenceValueAndNotify(key, value, null);
    }

    public static void setPreferenceValueAndNotify(final MessageType key, final int newValue, final PreferenceChangeListener ignoreNotifyListener) {
        final int oldValue = PreferenceUtils.getInt(key.preference);
        // Equal values write nothing and notify nobody. Example: stored 2, new 5 stores 5 and each
        // listener later receives onPreferenceChanged(5, 2).
        if (oldValue != newValue) {
            PreferenceUtils.putInt(key.preference, newValue);
            // 当数据改变时主动通知外部
            if (listenersByKey.containsKey(key)) {
                List<WeakReference<PreferenceChangeListener>> listeners = listenersByKey.get(key);
                if (listeners != null && listeners.size() > 0) {
                    // 通知除被忽略者以外的所有监听者
                    for (WeakReference<PreferenceChangeListener> listenerReference : listeners) {
                        final PreferenceChangeListener listener = listenerReference.get();
                        // Identity comparison excludes only the caller passed as
                        // ignoreNotifyListener; null excludes nobody.
                        if (listener != null && listener != ignoreNotifyListener) {
                            MainThreadRunner.runOnMain(new PriorityRunnable() {
                                @Override
                                public void doWork() {
                                    listener.onPreferenceChanged(newValue, oldValue);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    public static void fetchUnreadInfo() {
        UnreadInfo.Input input = UnreadInfo.Input.buildInput();
        Net.request(BaseApplication.getApplication(), input, new ResponseListener() {
            @Override
            public void onResponse(Object json) {
                handleUnreadInfo((UnreadInfo) json);
            }

            public void handleUnreadInfo(UnreadInfo unreadInfo) {
                setPreferenceValue(MessageType.SELF_SUBSCRIBE, unreadInfo.unread.subscribe);
            }
        }, null);
    }
}
