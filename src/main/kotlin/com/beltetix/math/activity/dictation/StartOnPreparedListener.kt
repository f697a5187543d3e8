/*
 * Starts the finish screen's MediaPlayer once it reports prepared, using the activity's field
 * rather than the player passed in.
 */
package com.beltetix.math.activity.dictation

import android.media.MediaPlayer

internal class StartOnPreparedListener(private val activity: DictationFinishActivity) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer?) {
        activity.mediaPlayer?.start()
    }
}
