/*
 * One lock is shared between the video side, which reports each frame it schedules and draws, and
 * the audio side, which reports each position it plays. After a reset, retrieveNextTimestamp
 * blocks the audio until the first drawn frame, then returns the video's timeline position. From
 * then on, each pending draw compares that position with the audio position extrapolated from its
 * last report and returns a bounded shift. State changes reach the audio's playback callback and
 * the listener.
 */
package com.fenriro.sdk.playback.internal.avplayer.sync

import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.playback.PlayerState
import com.fenriro.sdk.playback.internal.avplayer.MonotonicClock
import com.fenriro.sdk.playback.internal.avplayer.RangeDurationHelper
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.ext.getNormalPosition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Video leads: after every reset the audio waits for the first video frame and starts at its
 * position; then the video schedule is nudged towards the audio clock, and late frames are skipped.
 */
internal class AVPlayerAudioToVideoSync(
    private val listener: AVPlayerSync.Listener,
    private val durationHelper: RangeDurationHelper
) : AVPlayerSync, AVVideoPlayerSync, AVMusicPlayerSync {

    private val lock = ReentrantLock()
    /**
     * Signalled when the first frame after a reset is drawn, and on cancel, to wake
     * retrieveNextTimestamp.
     */
    private val videoStartedCondition = lock.newCondition()

    @Volatile
    var currentWindow: Int = 0
        private set

    /** Position inside the current window, in ms. */
    @Volatile
    var currentPositionMs: Int = 0
        private set

    private var videoState = PlayerState.IDLE
    private var isVideoStarted = false
    /**
     * Bumped by each cancel; a waiter that sees it change stops waiting and returns -1.
     */
    private var retrieveGeneration = 0L
    private var speedEffects: List<SpeedTimedEffect> = emptyList()

    /** Last played audio position on the timeline without speed effects, with the time it was reported. */
    private var audioPositionMs = -1L
    private var audioReportMonoUs = 0L
    private var audioPlaybackCallback: ((Boolean) -> Unit)? = null

    /**
     * This is not guarded by the lock. shouldSkipVideoFrame requires it to be 0, so at most one
     * frame in a row is skipped: a frame 150 ms late is dropped, and the next one is drawn however
     * late it is.
     */
    private var skippedFrames = 0

    fun setSpeedEffects(effects: Iterable<SpeedTimedEffect>) = lock.withLock {
        speedEffects = effects.toList()
    }

    /**
     * Falls back to the in-window position when the helper throws.
     */
    private fun totalPositionMs(): Long = runCatching {
        durationHelper.getTotalPositionFromWindowPositionMs(currentWindow, currentPositionMs.toLong())
    }.getOrDefault(currentPositionMs.toLong())

    override fun setVideoState(state: PlayerState) {
        val callback = lock.withLock {
            // This return leaves setVideoState, so a repeated state reaches neither callback nor
            // listener; both run only after the lock is released.
            if (videoState == state) return
            videoState = state
            audioPlaybackCallback
        }
        callback?.invoke(state == PlayerState.PLAYING)
        listener.onPlayerStateChanged(state)
    }

    override fun shouldSkipVideoFrame(frameMonoUs: Long): Boolean =
        skippedFrames == 0 && MonotonicClock.currentMonoUs - frameMonoUs > MAX_LATE_FRAME_US

    override fun onVideoFrameSkipped() {
        skippedFrames++
    }

    override fun onVideoFrameProcessed(frameMonoUs: Long): Long {
        skippedFrames = 0
        return frameMonoUs
    }

    override fun onVideoFrameDrawPending(window: Int, positionMs: Long): Long = lock.withLock {
        val rangeStartMs = runCatching {
            CoreTimeUtils.micro2milli(durationHelper.getPosition(window).startUs)
        }.getOrDefault(0L)
        currentWindow = window
        // Stored relative to the window's start and clamped at 0; a failed lookup counts the start
        // as 0.
        currentPositionMs = (positionMs - rangeStartMs).coerceAtLeast(0L).toInt()

        // An audioPositionMs of -1 means there has been no audio report since the last reset or
        // cancel.
        if (!isVideoStarted || audioPositionMs < 0 || videoState != PlayerState.PLAYING) {
            return 0L
        }
        // Where the audio is now: its last report plus the time since then.
        val audioNowMs = audioPositionMs +
            CoreTimeUtils.micro2milli(MonotonicClock.currentMonoUs - audioReportMonoUs)
        // Video ahead of the audio waits, video behind it hurries; one step at most per frame.
        val driftUs = CoreTimeUtils.milli2micro(totalPositionMs() - audioNowMs)
        // For example, video at 1000 ms and audio at 970 ms gives 30 000 µs, returned as is; a 10
        // ms gap gives 0, and a 100 ms gap gives 40 000.
        if (kotlin.math.abs(driftUs) < MIN_CORRECTION_US) 0L
        else driftUs.coerceIn(-MAX_CORRECTION_US, MAX_CORRECTION_US)
    }

    override fun onVideoFrameDrawProcessed() = lock.withLock {
        if (!isVideoStarted) {
            isVideoStarted = true
            videoStartedCondition.signalAll()
        }
    }

    /**
     * The next retrieveNextTimestamp waits again for a new first frame.
     */
    override fun resetVideo() = lock.withLock {
        isVideoStarted = false
        audioPositionMs = -1L
    }

    override fun onRestarted() {
        listener.onRestarted()
    }

    override fun retrieveNextTimestamp(): Rational = lock.withLock {
        val generation = retrieveGeneration
        while (!isVideoStarted && generation == retrieveGeneration) {
            videoStartedCondition.await()
        }
        if (generation != retrieveGeneration) {
            Rational(-1)
        } else {
            // Milliseconds over 1000 give seconds; for example, 2500 ms becomes 2500/1000.
            Rational(totalPositionMs(), 1000L)
        }
    }

    override fun onRetrieveNextTimestampCanceled() = lock.withLock {
        retrieveGeneration++
        videoStartedCondition.signalAll()
    }

    override fun onAudioFrameProcessed(timestamp: Rational, playbackCallback: (Boolean) -> Unit) {
        val isPlaying = lock.withLock {
            audioPlaybackCallback = playbackCallback
            // Speed effects map the played timestamp back to the timeline without speed changes,
            // then seconds become ms; for example, 1.5 s gives 1500.
            audioPositionMs = speedEffects.getNormalPosition(timestamp).times(Rational(1000L)).toLong()
            audioReportMonoUs = MonotonicClock.currentMonoUs
            videoState == PlayerState.PLAYING
        }
        playbackCallback(isPlaying)
    }

    override fun onAudioFrameProcessedCanceled() = lock.withLock {
        audioPositionMs = -1L
    }

    override fun resetAudio() = lock.withLock {
        audioPositionMs = -1L
    }

    companion object {
        private const val MAX_LATE_FRAME_US = 100_000L
        private const val MIN_CORRECTION_US = 20_000L
        private const val MAX_CORRECTION_US = 40_000L
    }
}
