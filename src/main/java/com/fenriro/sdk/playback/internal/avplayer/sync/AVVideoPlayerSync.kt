package com.fenriro.sdk.playback.internal.avplayer.sync

import com.fenriro.sdk.playback.PlayerState

/**
 * The video side of the sync: AVPlayerVideo reports its state and each frame it schedules and draws.
 */
interface AVVideoPlayerSync {
    fun setVideoState(state: PlayerState)

    /** True when a frame due at [frameMonoUs] is already too late to be shown. */
    fun shouldSkipVideoFrame(frameMonoUs: Long): Boolean

    fun onVideoFrameSkipped()

    /** Returns the monotonic time at which the frame is to be drawn. */
    fun onVideoFrameProcessed(frameMonoUs: Long): Long

    /** Returns the shift, in µs, to add to the schedule of the next frames. */
    fun onVideoFrameDrawPending(window: Int, positionMs: Long): Long

    fun onVideoFrameDrawProcessed()

    fun resetVideo()

    fun onRestarted()
}
