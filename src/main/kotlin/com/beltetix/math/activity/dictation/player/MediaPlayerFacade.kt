/*
 * Thin wrapper over AudioPlayer's static instance and defaults; each getter and setter delegates
 * to AudioPlayer, so this object holds no state of its own.
 */
package com.beltetix.math.activity.dictation.player

/**
 * 管理整个听写页面唯一的player
 */
object MediaPlayerFacade {

    fun applyPlayer(facade: MediaPlayerFacade, player: AudioPlayer?) {
        facade.setPlayer(player)
    }

    fun getVolume(): Float {
        return AudioPlayer.getDefaultVolume()
    }

    fun getRestartMessage(): Int {
        return AudioPlayer.getRestartMessage()
    }

    fun getIntervalMs(): Long {
        return AudioPlayer.getDefaultIntervalMs()
    }

    private fun setPlayer(player: AudioPlayer?) {
        AudioPlayer.setInstance(player)
    }

    private fun getPlayer():AudioPlayer?{
        return AudioPlayer.getInstance()
    }

    /**
     * Creates an AudioPlayer with a null argument on the first call and stores it as the shared
     * instance, so later calls return that same player until applyPlayer replaces or clears it.
     */
    fun getOrCreatePlayer(): AudioPlayer {
        if (getPlayer() == null) {
            val player = AudioPlayer(null)
            setPlayer(player)
        }
        return getPlayer() as AudioPlayer
    }

}
