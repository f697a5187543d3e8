// Stand-in for the unavailable speech recogniser SDK: the callback that receives its events.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
