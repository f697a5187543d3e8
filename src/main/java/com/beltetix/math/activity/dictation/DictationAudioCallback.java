/*
 * Download listener for one word's audio: once the file is available it plays it through the
 * shared AudioPlayer at the stored position. A missing file or a download error is reported to the
 * playback callback; if that callback is null, failures are dropped silently.
 */
package com.beltetix.math.activity.dictation;

import com.android.volley.VolleyError;
import com.beltetix.math.activity.dictation.player.PlaybackCallback;
import com.network.http.DownloadListener;

import java.io.File;

public final class DictationAudioCallback extends DownloadListener {
	final int position;
	final PlaybackCallback listener;

    DictationAudioCallback(int i, PlaybackCallback playbackCallback) {
        this.position = i;
        this.listener = playbackCallback;
    }

    @Override
    public void onResponse(Object response) {
        // The raw response is cast to File, so a response of any other type throws
        // ClassCastException here.
        onSuccess((File) response);
    }

    @Override
    public void onSuccess(File response) {
        // A null result or a file that is absent on disk is reported as an error instead of being
        // handed to the player.
        if (response == null || !response.exists()) {
            if (this.listener != null) {
                this.listener.onError(new Exception("File not found"));
            }
            return;
        }
        DictationAudioConfig.companion.getRecordHelper().play(response, this.position, this.listener);
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }
}
