/*
 * Defines what the music sink needs from an audio device: play state, readiness, bounded writes, a
 * playback position in frames, flush and release.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

import java.nio.ByteBuffer

internal interface AVPlayerAudioOutput {
    fun isPlaying(): Boolean
    fun setPlaying(value: Boolean)

    fun isReadyForPlayback(): Boolean
    fun getCanWriteMore(): Boolean
    fun write(data: ByteBuffer)

    fun getPlaybackPositionFrames(): Long

    fun flush()
    fun release()
}
