/*
 * Implements VideoPlayer as a thin front that owns one VideoPlayerThread and the
 * VideoPlayerHandler it returns on start; prepare() creates both and release() drops both. Most
 * calls become messages posted through the handler, so they run later on the player thread in the
 * order they were sent. The surface-holder calls and isPlaying go straight to the thread object
 * instead. Before prepare() succeeds, and again after release(), both fields are null and every
 * forwarding call silently does nothing, so prepare() must come first for any other call to take
 * effect.
 */
package com.fenriro.sdk.playback.internal

import android.content.Context
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.ext.VideoEditorLicenceUtils
import com.fenriro.sdk.ve.render.IMaskRendererFactory

/**
 * Construction only checks the licence flag in init; no thread exists until prepare().
 */
internal class FenriroVideoPlayer(
    private val maskRendererFactory: IMaskRendererFactory,
    private val durationHelper: DurationHelper,
    private val playerWrapperFactory: PlayerWrapperFactory,
    private val context: Context
) : VideoPlayer {

    /**
     * Null before a successful prepare() and after release(); the safe calls on it turn commands
     * into no-ops in those states.
     */
    private var playerHandler: VideoPlayerHandler? = null

    internal var playerThread: VideoPlayerThread? = null

    override fun clearSurfaceHolder(surfaceHolder: SurfaceHolder) {
        playerThread?.clearSurfaceHolder(surfaceHolder)
    }

    override fun enableObjectEffects(enable: Boolean) {
        playerHandler?.sendEnableObjectEffects(enable)
    }

    override fun enableSpeedEffects(enable: Boolean) {
        playerHandler?.sendEnableSpeedEffects(enable)
    }

    /**
     * Reads the state from the thread object directly rather than through a message, so it answers
     * at once; false when no thread exists.
     */
    override val isPlaying: Boolean get() {
        return playerThread?.isPlaying() ?: false
    }

    /**
     * True only while the thread is still running and a handler was obtained; release() clears
     * both fields, so this turns false even when release(false) leaves the thread still running.
     */
    override val isPrepared: Boolean get() {
        return playerThread?.isAlive == true && (playerHandler != null)
    }

    override fun pause() {
        playerHandler?.sendPause()
    }

    override fun play(isRepeat: Boolean) {
        playerHandler?.sendPlay(isRepeat)
    }

    /**
     * Each call builds a fresh thread with a new PlayerWrapper from the factory, starts it and
     * keeps its handler; any Throwable raised while doing so is logged and reported as false
     * instead of propagating.
     */
    override fun prepare(size: Size): Boolean {
        return try {
            val thread = VideoPlayerThread(
                maskRendererFactory,
                durationHelper,
                context,
                playerWrapperFactory.providePlayerWrapper(),
                size
            )
            playerThread = thread
            playerHandler = thread.startAndGetHandler()
            true
        } catch (error: Throwable) {
            Log.w(TAG, "Error during VideoPlayer initialization", error)
            false
        }
    }

    override fun setScaleType(scaleType: PlayerScaleType) {
        playerHandler?.sendScaleType(scaleType)
    }

    override fun release(wait: Boolean) {
        // Discard messages, but ensure that the pending RELEASE_RESOURCES
        // message will still be delivered.
        playerHandler?.sendShutdown()
        // With wait true, join() blocks the caller until the player thread has ended; with false,
        // the fields are cleared while the thread may still be handling the release message.
        if (wait) {
            // Wait for completion.
            playerThread?.join()
        }
        // Clearing both references makes later calls no-ops and isPrepared false, so a new
        // prepare() is needed to play again.
        playerHandler = null
        playerThread = null
    }

    override fun seekTo(positionMs: Int) {
        playerHandler?.sendSeekTo(positionMs)
    }

    override fun setCallback(callback: VideoPlayer.Callback?) {
        playerHandler?.setupCallback(callback)
    }

    override fun setEffects(effects: List<TypedTimedEffect<*>>) {
        // An empty list is sent as a separate clear message instead of an empty set-effects list,
        // e.g. setEffects(emptyList()) posts MSG_CLEAR_VISUAL_EFFECTS.
        if (effects.isEmpty()) {
            playerHandler?.sendClearEffects()
        } else {
            playerHandler?.sendSetEffects(effects)
        }
    }

    override fun setMaskEffectsListener(listener: VideoPlayer.MaskEffectsListener?) {
        playerHandler?.sendSetMaskEffectsListener(listener)
    }

    override fun setMusicEffects(effects: List<MusicEffect>) {
        playerHandler?.setMusicEffects(effects)
    }

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder) {
        playerThread?.setSurfaceHolder(surfaceHolder)
    }

    override fun setVideoRanges(videoRanges: List<VideoRecordRange>, seekTotalPositionMs: Int) {
        playerHandler?.sendVideoRanges(videoRanges, seekTotalPositionMs)
    }

    override fun setVideoSize(size: Size) {
        playerHandler?.sendRenderSize(size)
    }

    override fun setVolume(volume: Float) {
        playerHandler?.sendSetVideoVolume(volume)
    }

    override fun takeScreenshot(){
        playerHandler?.sendTakeScreenshot()
    }

    companion object {
        const val TAG = "FenriroVideoPlayer"
    }

    init {
        // A missing playback licence only logs a warning; construction still completes and no
        // method is blocked here.
        if (!VideoEditorLicenceUtils.isSupportsPlaybackApi) {
            Log.w("EditorLicense", "The token doesn't support the Playback API!")
        }
    }
}
