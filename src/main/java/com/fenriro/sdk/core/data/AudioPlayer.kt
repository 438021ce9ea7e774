/*
 * Declares an audio player's operations: loading a track by Uri, playing from a millisecond
 * position, repeating, seeking, speed, position updates, and reset and release.
 */
package com.fenriro.sdk.core.data

import android.net.Uri

interface AudioPlayer {
    fun reset(stop: Boolean = false)
    fun hasTrack(): Boolean
    fun prepareTrack(uri: Uri)
    fun play(repeat: Boolean, fromMs: Long)
    fun pause()
    fun seekTo(positionMs: Long)
    fun isPlaying(): Boolean
    fun repeat(flag: Boolean)
    fun setPositionUpdateListener(onListener: (Long) -> Unit)
    fun removePositionUpdateListener()
    fun setSpeed(speed: Float)
    fun release()
}
