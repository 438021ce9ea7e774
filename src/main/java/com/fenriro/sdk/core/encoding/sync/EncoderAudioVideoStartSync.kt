package com.fenriro.sdk.core.encoding.sync

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Synchronise audio and video start by blocking their threads.
 *
 * Audio thread is blocked until first video frame is sent.
 * Video thread is asking for timestamps of new frames and checks if audio thread is ready.
 */
class EncoderAudioVideoStartSync {
    // Audio first frame timestamp
    @Volatile
    private var startAudioTimestamp: Long = 0L

    // Video first frame timestamp
    @Volatile
    private var startVideoTimestamp: Long = 0L

    // Is used to lock audio thread at start
    private val startLock = ReentrantLock()

    /**
     * The audio thread waits on this until the first video frame is reported.
     */
    private val startLockCondition = startLock.newCondition()

    /**
     * Reports that audio frame is ready to be sent on a audio thread
     *
     * If audio thread is started before video then it is locked and returns
     * the same timestamp after receiving a video frame. Otherwise it return the
     * original audio timestamp.
     *
     * @return timestamp of audio frame
     */
    fun onAudioFrameReceived(timestampNs: Long): Long {
        // Example: audio arrives at 1000 before any video, and video then arrives at 1500. The
        // audio call blocks and returns 1500.
        var resultTimestampNs = timestampNs
        // Zero means no video frame has been reported yet, so zero never counts as a real
        // timestamp.
        if (startVideoTimestamp == 0L) {
            // Audio frame before video frame case
            startAudioTimestamp = timestampNs
            startLock.withLock {
                // Lock audio thread because video is not started
                while (startVideoTimestamp == 0L) {
                    startLockCondition.await()
                }

                // After locking audio thread, return same timestamp as video in order
                // for timestamps to be sequential
                resultTimestampNs = startVideoTimestamp
            }
        }

        // Either the original audio timestamp or the first video timestamp.
        return resultTimestampNs
    }

    /**
     * Reports that video frame is ready to be sent on a video thread. Returns flag if
     * video frame can be sent.
     *
     * @return can video frame be sent
     */
    fun onVideoFramePending(timestampNs: Long): Boolean =
        // if audio started before this video frame, then send video.
        // Otherwise, skip/drop video frames waiting for audio
        startAudioTimestamp != 0L && startAudioTimestamp <= timestampNs


    /**
     * Unlocks audio thread and lets it continue with the same timestamp as video.
     *
     * @param timestampNs timestamp of video frame to compare to other future audio frames
     */
    fun onVideoFrameReceived(timestampNs: Long) {
        // Set before signalling so the woken audio thread reads this value rather than zero.
        startVideoTimestamp = timestampNs

        // Unlock audio thread if it is locked
        startLock.withLock {
            // signal wakes a single waiting thread.
            startLockCondition.signal()
        }
    }
}
