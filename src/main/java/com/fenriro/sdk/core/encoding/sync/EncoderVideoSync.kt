package com.fenriro.sdk.core.encoding.sync

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Lets a producer hand the encoder one frame at a time: [setEncodingStarted] before a frame,
 * [waitForEncodingReady] after it blocks until the encoder thread has taken the frame
 * ([setVideoEncoded]).
 */
open class EncoderVideoSync {
    protected val lock = ReentrantLock()
    protected val readyCondition = lock.newCondition()

    private var isVideoPending = false

    open fun setEncodingStarted() = lock.withLock {
        isVideoPending = true
    }

    fun setVideoEncoded() = lock.withLock {
        isVideoPending = false
        readyCondition.signalAll()
    }

    protected open fun isReady(): Boolean = !isVideoPending

    /**
     * Gives up after [WAIT_TIMEOUT_MS], so a stopped encoder cannot block the producer for good.
     */
    fun waitForEncodingReady() = lock.withLock {
        var leftNs = TimeUnit.MILLISECONDS.toNanos(WAIT_TIMEOUT_MS)
        while (!isReady() && leftNs > 0) {
            leftNs = readyCondition.awaitNanos(leftNs)
        }
    }

    companion object {
        private const val WAIT_TIMEOUT_MS = 1000L
    }
}
