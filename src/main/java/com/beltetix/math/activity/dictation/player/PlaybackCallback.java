/*
 * Receives either the end of all repeats or the exception that stopped playback.
 */
package com.beltetix.math.activity.dictation.player;

/**
 * 音频播放结束和播放异常回调
 */
public interface PlaybackCallback {
    void onFinished();

    void onError(Exception error);
}
