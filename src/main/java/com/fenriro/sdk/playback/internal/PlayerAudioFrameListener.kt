package com.fenriro.sdk.playback.internal

import com.fenriro.sdk.core.media.AudioSamplesHolder

/**
 * Receives the decoded audio samples of a player, in play order.
 */
interface PlayerAudioFrameListener {
    fun onAudioFrameReceived(frame: AudioSamplesHolder)
    fun flush()
}
