/*
 * Maps system audio focus changes onto the shared player: every gain kind resumes it and every
 * loss kind, including the duckable one, pauses it, while other values are ignored. AudioPlayer
 * hands this single INSTANCE to AudioManager, so requesting and abandoning focus name the same
 * listener.
 */
package com.beltetix.math.activity.dictation.player;

import android.media.AudioManager;

/**
 * 音频焦点监听器
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static final AudioFocusListener INSTANCE = new AudioFocusListener();

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                AudioPlayer.Companion.getOrCreatePlayer().resume();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                AudioPlayer.Companion.getOrCreatePlayer().pause();
                break;
            default:
                break;
        }
    }
}
