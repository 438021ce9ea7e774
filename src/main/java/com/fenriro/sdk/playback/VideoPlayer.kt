package com.fenriro.sdk.playback

import android.graphics.Bitmap
import android.util.Size
import android.view.SurfaceHolder
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect

/**
 * Players are pooled and reused by VideoPlayerProvider, so state set through these methods can
 * outlive one caller.
 */
interface VideoPlayer {
    /**
     * Callbacks for player events.
     */
    interface Callback {
        /**
         * Called when a new [viewport] received
         */
        fun onViewportChanged(viewport: GlViewport) {}

        /**
         * Called when time of the underlying player is changed
         */
        fun onVideoPositionChanged(positionMs: Int) {}

        /**
         * Called when a new range video durations are [durationsMs] received
         */
        fun onRangeDurationsMsUpdated(durationsMs: List<LongRange>) {}

        /**
         * Called when the [PlayerState] of the player has changed
         */
        fun onPlayStateChanged(state: PlayerState) {}

        /**
         * Called when a new bitmap is ready
         */
        fun onScreenshotTaken(bmp: Bitmap) {}

        /**
         * Called when an error is received during video playback
         */
        fun onVideoPlaybackError(error: PlaybackError) {}
    }

    /**
     * Listen mask effects events
     */
    interface MaskEffectsListener {
        /**
         * Called right before initial activation of given mask effect
         */
        fun onEffectInitialActivationStart(path: String) {}

        /**
         * Called right after initial activation of given mask effect.
         */
        fun onEffectInitialActivationDone(path: String) {}
    }

    /**
     * Whether the underlying player is initialized and ready to play
     */
    val isPrepared: Boolean

    val isPlaying: Boolean

    fun setVideoRanges(videoRanges: List<VideoRecordRange>, seekTotalPositionMs: Int = -1)

    fun setEffects(effects: List<TypedTimedEffect<*>>)

    fun setVideoSize(size: Size)

    fun setScaleType(scaleType: PlayerScaleType)

    fun setVolume(volume: Float)

    fun play(isRepeat: Boolean)

    fun pause()

    fun seekTo(positionMs: Int)

    fun takeScreenshot()

    fun setSurfaceHolder(surfaceHolder: SurfaceHolder)

    fun clearSurfaceHolder(surfaceHolder: SurfaceHolder)

    /**
     * Passing null detaches the callback; VideoPlayerProvider does this before a player goes back
     * into the pool.
     */
    fun setCallback(callback: Callback?)

    /**
     * Null detaches the listener, which VideoPlayerProvider also does when a player is returned.
     */
    fun setMaskEffectsListener(listener: MaskEffectsListener?)

    // methods related to scene/mask effects
    fun enableSpeedEffects(enable: Boolean)

    fun enableObjectEffects(enable: Boolean)

    fun setMusicEffects(effects: List<MusicEffect>)

    // Prepare and release
    fun prepare(size: Size): Boolean

    /**
     * Declared so Java callers must handle InterruptedException; VideoPlayerProvider.clear passes
     * its own wait flag straight through here.
     */
    @Throws(InterruptedException::class)
    fun release(wait: Boolean = false)
}
