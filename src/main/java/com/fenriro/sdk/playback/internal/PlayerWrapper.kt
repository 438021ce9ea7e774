/*
 * Declares the media-player contract: ranges are loaded with putVideoRanges, playback is driven by
 * play, pause, seekTo and rewind, and speed, volume and music are set separately. Decoded frames
 * go to the listeners passed to init, while state and errors go to the Listener.
 */
package com.fenriro.sdk.playback.internal

import android.util.Size
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.PlayerState
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import kotlin.Unit

/**
 * Media player used by the playback thread. FenriroVideoPlayer gets a new instance from
 * PlayerWrapperFactory on every prepare().
 */
interface PlayerWrapper {
    fun getCurrentTimeBundle(): TimeBundle?
    fun getCurrentVideoRecordRange(): VideoRecordRange?
    fun init(videoListener: PlayerVideoFrameListener, audioListener: PlayerAudioFrameListener? = null)
    fun isEnded(): Boolean
    fun isPlaying(): Boolean
    fun pause()
    fun play(isRepeat: Boolean)
    fun putVideoRanges(videoRanges: List<VideoRecordRange>, seekPosition: TimeBundle? = null): List<LongRange>
    /**
     * Completion is reported through the callback rather than by returning, so release may finish
     * after this call returns.
     */
    fun release(callback: () -> Unit)
    fun rewind()
    fun seekTo(timeBundle: TimeBundle)
    fun setDrawSize(size: Size)
    /**
     * Sets the listener where player state changes and errors are published.
     */
    fun setListener(listener: Listener)

    fun setMusicEffects(effects: List<MusicEffect>)
    fun setSpeed(speedEffects: Iterable<SpeedTimedEffect>)
    fun setSpeedEnabled(enabled: Boolean)
    fun setVideoVolume(volumeVideo: Float)
    /**
     * Has an empty default body, so implementations need not override it.
     */
    fun updatePlayerPosition(posInWindow: Int, totalPos: Int) {}


    interface Listener {
        fun onStateChanged(state: PlayerState)
        fun onError(e: PlaybackError)
    }
}
