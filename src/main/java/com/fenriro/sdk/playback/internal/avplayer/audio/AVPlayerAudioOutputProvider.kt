/*
 * AVPlayerMusic calls this once, while building its sink, to get the sink's output.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

internal fun interface AVPlayerAudioOutputProvider {
    fun provide(): AVPlayerAudioOutput
}
