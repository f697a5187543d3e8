/*
 * Wraps one MediaPlayer to play a voice file a set number of times, with a pause between plays,
 * and reports the end or a failure through PlaybackCallback. play requests audio focus, then
 * either builds the MediaPlayer or resets and reloads the existing one, and onPrepared starts it.
 * onCompletion counts down the repeats and posts a delayed restart message to PlayerHandler, which
 * calls restart only while the playing flag is still set. pause, stop and resume each clear any
 * pending restart.
 */
package com.beltetix.math.activity.dictation.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.beltetix.math.base.BaseApplication;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 封装后的音频播放器，拥有音频播放的基础能力（同一个实例同时只能播放一首语音）
 */
public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Defaults exposed through the static getters; restartMessage is the what value of the delayed
     * replay message.
     */
    private static float defaultVolume = 1.0F;
    private static int restartMessage = 1;
    private static long defaultIntervalMs = 1500L;

    public static final MediaPlayerFacade Companion = MediaPlayerFacade.INSTANCE;

    private static AudioPlayer instance;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private boolean playing;  // 是否正在播放

    private int repeatCount;
    private final PlayerHandler handler = new PlayerHandler(this);  // 用来模拟重复播放的间歇

    private float volume = Companion.getVolume();   // 音量
    private boolean looping;    // 循环播放标志

    private PlaybackCallback callback;

    private final AudioManager.OnAudioFocusChangeListener focusListener = AudioFocusListener.INSTANCE;

    public AudioPlayer(DefaultConstructorMarker marker) {
        this();
    }

    private AudioPlayer() {
    }

    // 以下静态方法供 PlayerHandler 和 MediaPlayerFacade 访问
    public static final boolean isPlaying(AudioPlayer player) {
        return player.playing;
    }

    public static final void restartPlayback(AudioPlayer player) {
        player.restart();
    }

    public static final void setInstance(AudioPlayer player) {
        instance = player;
    }

    public static final float getDefaultVolume() {
        return defaultVolume;
    }

    public static final int getRestartMessage() {
        return restartMessage;
    }

    public static final long getDefaultIntervalMs() {
        return defaultIntervalMs;
    }

    public static final AudioPlayer getInstance() {
        return instance;
    }

    /**
     * The stored volume changes only when a MediaPlayer exists, and any failure from the player is
     * dropped silently.
     */
    public final void setVolume(float value) {
        if (mediaPlayer != null) {
            try {
                volume = value;
                MediaPlayer player = mediaPlayer;
                player.setVolume(value, value);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Example: play with repeatTimes 3 drops to 2 here and schedules a replay, then 1 and
        // another replay, then 0, which ends playback, so the file sounds three times.
        repeatCount--;
        if (repeatCount > 0) {   // 重复播放，每次间隔一段时间
            // If pause or stop ran during the last play, no replay is scheduled.
            if (playing) {
                // Removing before sending keeps at most one replay pending.
                handler.removeMessages(Companion.getRestartMessage());
                handler.sendEmptyMessageDelayed(Companion.getRestartMessage(), Companion.getIntervalMs());
            }
        } else {    // 播放结束
            playing = false;
            PlaybackCallback cb = callback;
            if (cb != null) {
                cb.onFinished();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts only if playing is still set, so a pause or stop during asynchronous preparation
        // keeps the prepared player silent.
        if (playing && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void initPlayer(File file) {
        try {
            if (mediaPlayer == null) {
                // If create returns null, the next call on it throws, and the catch clears playing
                // and reports the exception through onError.
                mediaPlayer = MediaPlayer.create(BaseApplication.getApplication(), Uri.fromFile(file));
                MediaPlayer player = mediaPlayer;

                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setScreenOnWhilePlaying(false);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                setLooping(looping);
                setVolume(Companion.getVolume());
            }
        } catch (Exception e) {
            playing = false;
            PlaybackCallback cb = callback;
            if (cb != null) {
                cb.onError(e);
            }
        }
    }

    /**
     * 播放指定的音频文件（需要保证音频文件的重复播放间隔相等）
     * @param file 待播放的音频文件
     * @param repeatTimes 重复播放次数
     * @param listener 播放结束和播放异常回调
     */
    public final void play(File file, int repeatTimes, PlaybackCallback listener) {

        requestAudioFocus();
        repeatCount = repeatTimes;
        callback = listener;
        try {
            if (mediaPlayer == null) {
                playing = true;
                initPlayer(file);
            } else {
                // stop clears any pending replay and the playing flag before playing is set again
                // for the new file; reset returns the player to its idle state so setDataSource is
                // accepted.
                stop();
                playing = true;
                try {
                    MediaPlayer player = mediaPlayer;

                    player.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MediaPlayer player = mediaPlayer;

                player.setDataSource(file.getAbsolutePath());
                if (mediaPlayer != null) {
                    mediaPlayer.prepareAsync();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            playing = false;
            PlaybackCallback cb = callback;
            if (cb != null) {
                cb.onError(e);
            }
        }
    }

    /**
     * Clears a pending replay, starts the player if it is not already running, and marks it
     * playing even when no MediaPlayer exists.
     */
    public final void resume() {
        handler.removeMessages(Companion.getRestartMessage());
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        playing = true;
    }

    /**
     * Called through PlayerHandler for each scheduled replay: rewinds to the start and resumes,
     * dropping any exception.
     */
    private void restart() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
            }
            resume();
        } catch (Exception e) {
        }
    }

    /**
     * Pause and stop both cancel a pending replay and clear the flag, so neither a queued restart
     * nor onPrepared starts sound afterwards.
     */
    public final void pause() {
        try {
            handler.removeMessages(Companion.getRestartMessage());
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        try {
            handler.removeMessages(Companion.getRestartMessage());
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            playing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, frees and forgets the MediaPlayer and abandons focus, so the next play builds a new
     * player; playing is cleared and null goes to the facade's applyPlayer even if nothing was
     * held.
     */
    public final void release() {
        if (mediaPlayer != null) {
            stop();
            mediaPlayer.release();
            mediaPlayer = null;
            abandonAudioFocus();
        }
        playing = false;
        Companion.applyPlayer(Companion, null);
    }

    public final void setRepeatCount(int count) {
        repeatCount = count;
    }

    public final void setLooping(boolean value) {
        looping = value;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * The AudioManager is fetched lazily and dropped when focus is abandoned, so the first request
     * after a release fetches it again.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) BaseApplication.getApplication().getSystemService("audio");
        }
        if (audioManager != null) {
            AudioManager manager = audioManager;

            manager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            AudioManager manager = audioManager;

            manager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
    }
}
