/*
 * Carries commands from any calling thread onto the player thread as Android Messages. Each send
 * method packs its argument into what, arg1, arg2 or obj, and handleMessage unpacks it and calls
 * the matching method on the VideoPlayerThread. Because everything passes through one queue,
 * commands are applied in the order they were sent. The thread reference comes from WeakHandler
 * and may be null, and then incoming messages are dropped. sendShutdown and sendSeekTo are the
 * only senders that first remove queued messages.
 */
package com.fenriro.sdk.playback.internal

import android.os.Message
import android.util.Size
import android.view.Surface
import com.fenriro.sdk.core.threads.WeakHandler
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import java.util.concurrent.CountDownLatch

@Suppress("KotlinConstantConditions")
class VideoPlayerHandler(renderThread: VideoPlayerThread) : WeakHandler<VideoPlayerThread>(renderThread) {
    // Used to signal operations for the render thread.
    companion object {
        /**
         * Each id selects one branch in handleMessage; an id with no branch there makes it throw.
         */
        private const val MSG_RELEASE_RESOURCES = 1
        private const val MSG_SURFACE_CREATED = 2
        private const val MSG_SURFACE_CHANGED = 3
        private const val MSG_SURFACE_DESTROYED = 4
        private const val MSG_SET_RENDER_SIZE = 6
        private const val MSG_SETUP_CALLBACK = 10
        private const val MSG_VIDEO_RANGES = 11
        private const val MSG_PLAY = 12
        private const val MSG_PAUSE = 13
        private const val MSG_SEEK_TO = 14
        private const val MSG_SET_VIDEO_VOLUME = 15
        private const val MSG_SET_SCALE_TYPE = 18
        private const val MSG_SET_EFFECTS = 30
        private const val MSG_CLEAR_VISUAL_EFFECTS = 31
        private const val MSG_ENABLE_SPEED_EFFECTS = 32
        private const val MSG_ENABLE_OBJECT_EFFECTS = 33
        private const val MSG_SET_MASK_EFFECTS_LISTENER = 34
        private const val MSG_SET_MUSIC_EFFECTS = 50
        private const val MSG_TAKE_SCREENSHOT = 60
    }

    override fun handleMessage(msg: Message) {
        // With no thread reference, the message is dropped without running anything, including
        // MSG_RELEASE_RESOURCES.
        val thread = thread ?: return
        when (msg.what) {
            MSG_RELEASE_RESOURCES -> thread.release()
            // These non-null casts throw on the player thread if obj is missing or of another
            // type.
            MSG_SURFACE_CREATED -> thread.handleSurfaceCreated(msg.obj as Surface)
            MSG_SURFACE_CHANGED -> thread.handleSurfaceChanged(msg.arg1, msg.arg2)
            MSG_SURFACE_DESTROYED -> thread.handleSurfaceDestroyed(msg.obj as CountDownLatch)
            MSG_SET_RENDER_SIZE -> thread.handleSetRenderSize(msg.obj as Size)
            // The safe cast lets a null callback reach the thread instead of failing the cast.
            MSG_SETUP_CALLBACK -> thread.setupCallback(msg.obj as? VideoPlayer.Callback)
            // The ranges travel in obj and the seek position in arg1, as sendVideoRanges packs
            // them.
            MSG_VIDEO_RANGES -> thread.handleVideoRanges(msg.obj as List<VideoRecordRange>, msg.arg1)
            MSG_PLAY -> thread.handlePlay(getBooleanFromInt(msg.arg1))
            MSG_PAUSE -> thread.handlePause()
            // Int, Float and Boolean arguments travel boxed in obj and are unboxed by these casts.
            MSG_SEEK_TO -> thread.handleSeekTo(msg.obj as Int)
            MSG_SET_VIDEO_VOLUME -> thread.handleVideoVolume(msg.obj as Float)
            MSG_SET_SCALE_TYPE -> thread.handleScaleType(msg.obj as PlayerScaleType)
            MSG_SET_EFFECTS -> thread.handleSetEffects(msg.obj as List<TypedTimedEffect<*>>)
            MSG_SET_MUSIC_EFFECTS -> thread.handleSetMusicEffects(msg.obj as List<MusicEffect>)
            MSG_CLEAR_VISUAL_EFFECTS -> thread.clearVisualEffects()
            MSG_ENABLE_SPEED_EFFECTS -> thread.handleEnableSpeedEffects(msg.obj as Boolean)
            MSG_ENABLE_OBJECT_EFFECTS -> thread.handleEnableObjectEffects(msg.obj as Boolean)
            MSG_SET_MASK_EFFECTS_LISTENER -> thread.handleSetMaskEffectsListener(msg.obj as? VideoPlayer.MaskEffectsListener)
            MSG_TAKE_SCREENSHOT->thread.handleTakeScreenshot()
            else -> throw RuntimeException("Unknown message " + msg.what)
        }
    }

    fun sendClearEffects() {
        sendMessage(obtainMessage(MSG_CLEAR_VISUAL_EFFECTS))
    }

    fun sendEnableObjectEffects(enable: Boolean) {
        sendMessage(obtainMessage(MSG_ENABLE_OBJECT_EFFECTS, enable))
    }

    fun sendEnableSpeedEffects(enable: Boolean) {
        sendMessage(obtainMessage(MSG_ENABLE_SPEED_EFFECTS, enable))
    }

    fun sendPause() {
        sendMessage(obtainMessage(MSG_PAUSE))
    }

    fun sendPlay(repeat: Boolean) {
        // The repeat flag is carried in arg1 via getIntForBoolean and read back with
        // getBooleanFromInt; arg2 is unused.
        sendMessage(obtainMessage(MSG_PLAY, getIntForBoolean(repeat), 0))
    }

    fun sendRenderSize(size: Size) {
        sendMessage(obtainMessage(MSG_SET_RENDER_SIZE, size))
    }

    fun sendScaleType(scaleType: PlayerScaleType) {
        sendMessage(obtainMessage(MSG_SET_SCALE_TYPE, scaleType))
    }

    fun sendSeekTo(totalPosition: Int) {
        // Drops any seek not yet handled, so seeks to 1000, 2000 and 3000 ms sent before the
        // thread runs perform only the seek to 3000.
        removeMessages(MSG_SEEK_TO)
        sendMessage(obtainMessage(MSG_SEEK_TO, totalPosition))
    }

    fun sendSetEffects(effects: List<TypedTimedEffect<*>>) {
        sendMessage(obtainMessage(MSG_SET_EFFECTS, effects))
    }

    fun sendSetMaskEffectsListener(listener: VideoPlayer.MaskEffectsListener?){
        sendMessage(obtainMessage(MSG_SET_MASK_EFFECTS_LISTENER, listener))
    }

    fun sendSetVideoVolume(videoVolume: Float) {
        sendMessage(obtainMessage(MSG_SET_VIDEO_VOLUME, videoVolume))
    }

    fun sendShutdown() {
        // Removing every queued message and callback first means pending commands such as play or
        // effects never run; the release message is then queued alone, so thread.release() still
        // happens.
        removeCallbacksAndMessages(null)
        sendMessage(obtainMessage(MSG_RELEASE_RESOURCES))
    }

    fun sendSurfaceChanged(width: Int, height: Int) {
        sendMessage(obtainMessage(MSG_SURFACE_CHANGED, width, height))
    }

    fun sendSurfaceCreated(surface: Surface) {
        sendMessage(obtainMessage(MSG_SURFACE_CREATED, surface))
    }

    fun sendSurfaceDestroyed(barrier: CountDownLatch): Boolean {
        // sendMessage returns false when the message could not be queued, e.g. while the looper is
        // exiting; then handleSurfaceDestroyed never receives this barrier.
        return sendMessage(obtainMessage(MSG_SURFACE_DESTROYED, barrier))
    }

    fun sendTakeScreenshot(){
        sendMessage(obtainMessage(MSG_TAKE_SCREENSHOT))
    }

    fun sendVideoRanges(ranges: List<VideoRecordRange>, seekTotalPositionMs: Int) {
        // Putting the seek position and the ranges in one message means both are applied together
        // on the thread.
        sendMessage(obtainMessage(MSG_VIDEO_RANGES, seekTotalPositionMs, 0, ranges))
    }

    /**
     * Despite the name, this only posts a message; the callback is set later on the player thread.
     */
    fun setupCallback(callback: VideoPlayer.Callback?) {
        sendMessage(obtainMessage(MSG_SETUP_CALLBACK, callback))
    }

    /**
     * Like setupCallback, this only posts a message; the effects are applied later on the player
     * thread.
     */
    fun setMusicEffects(musicEffects: List<MusicEffect>) {
        sendMessage(obtainMessage(MSG_SET_MUSIC_EFFECTS, musicEffects))
    }
}
