package com.fenriro.sdk.playback.internal.avplayer.sync

import com.fenriro.sdk.playback.PlayerState

/**
 * Keeps the A/V player's video and audio on one clock.
 */
interface AVPlayerSync {

    interface Listener {
        fun onPlayerStateChanged(state: PlayerState)
        fun onRestarted()
    }
}
