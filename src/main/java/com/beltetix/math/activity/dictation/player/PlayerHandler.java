package com.beltetix.math.activity.dictation.player;

import android.os.Handler;
import android.os.Message;

public final class PlayerHandler extends Handler {
    final AudioPlayer player;

    PlayerHandler(AudioPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        int restartMessage = AudioPlayer.Companion.getRestartMessage();
        Integer msgWhat;
        if (msg != null) {
            msgWhat = msg.what;
        } else {
            msgWhat = null;
        }
        // Only the restart message causes a restart, and only while the player is still playing.
        // A delayed restart that arrives after pause or stop does nothing.
        if (msgWhat != null && msgWhat.intValue() == restartMessage && AudioPlayer.isPlaying(player)) {
            AudioPlayer.restartPlayback(player);
        }
    }
}
