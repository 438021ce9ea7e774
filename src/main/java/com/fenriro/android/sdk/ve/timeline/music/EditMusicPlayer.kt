/*
 * Defines the contract for a music player used during editing, covering source setup, playback
 * control, volume, range, looping and periodic position callbacks, with no implementation here.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.content.Context
import android.net.Uri
import android.util.Range

interface EditMusicPlayer {

    /**
     * By default the interval is 1 ms and the callback ignores each position it receives.
     */
    fun requestCurrentPositionUpdates(
        intervalMs: Long = 1,
        onPosition: (position: Long) -> Unit = { },
    )

    fun removeCurrentPositionUpdates()

    fun getCurrentUri(): Uri?

    fun setRange(range: Range<Float>)

    fun setVolume(volume: Float)

    fun seekTo(progressPos: Int)

    fun prepare()

    fun isPlaying(): Boolean

    fun pause()

    fun start()

    fun release()

    fun setSource(
        context: Context,
        uri: Uri,
        sourceDurationMs: Long,
    )

    fun repeat(isRepeat: Boolean)
}
