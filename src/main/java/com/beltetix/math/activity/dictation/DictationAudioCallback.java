package com.beltetix.math.activity.dictation;

import com.a.a.af;
import com.beltetix.math.activity.dictation.player.PlaybackCallback;

import java.io.File;

/**
 * Plays a downloaded or cached file at position. A null or missing file is reported as an error
 * instead of being played.
 */
public final class DictationAudioCallback extends com.a.a.i {
	final int position;
	final PlaybackCallback listener;

    DictationAudioCallback(int i, PlaybackCallback playbackCallback) {
        this.position = i;
        this.listener = playbackCallback;
    }

    @Override
    public void onResponse(Object response) {
        a((File) response);
    }

    @Override
    public void a(File response) {
        if (response == null || !response.exists()) {
            if (this.listener != null) {
                this.listener.onError(new Exception("File not found"));
            }
            return;
        }
        DictationAudioConfig.companion.getRecordHelper().play(response, this.position, this.listener);
    }

    @Override
    public void a(af error) {
        // The superclass handling runs before the error is forwarded.
        super.a(error);
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }
}
