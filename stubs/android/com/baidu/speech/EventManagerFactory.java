// Stand-in for the unavailable speech recogniser SDK: there is no recogniser here. An engine keeps its
// listeners and is running between "asr.start" and "asr.stop"; recognition events are fed in through
// dispatch, which hands them to the listeners of every running engine.
package com.baidu.speech;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {
    private static final List<Engine> running = new CopyOnWriteArrayList<Engine>();

    public static EventManager create(Context context, String name) {
        return new Engine();
    }

    public static void dispatch(String name, String params) {
        for (Engine engine : running) {
            for (EventListener listener : new ArrayList<EventListener>(engine.listeners)) {
                listener.onEvent(name, params, null, 0, 0);
            }
        }
    }

    private static final class Engine implements EventManager {
        private final List<EventListener> listeners = new ArrayList<EventListener>();

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                if (!running.contains(this)) {
                    running.add(this);
                }
            } else if ("asr.stop".equals(name) || "asr.cancel".equals(name)) {
                running.remove(this);
            }
        }
    }
}
