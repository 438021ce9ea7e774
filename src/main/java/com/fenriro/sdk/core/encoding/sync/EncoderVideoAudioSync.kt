package com.fenriro.sdk.core.encoding.sync

import kotlin.concurrent.withLock

/**
 * [EncoderVideoSync] that also waits for the audio of the frame ([setAudioEncoded]).
 */
class EncoderVideoAudioSync : EncoderVideoSync() {
    private var isAudioPending = false

    override fun setEncodingStarted() = lock.withLock {
        super.setEncodingStarted()
        isAudioPending = true
    }

    fun setAudioEncoded() = lock.withLock {
        isAudioPending = false
        readyCondition.signalAll()
    }

    override fun isReady(): Boolean = super.isReady() && !isAudioPending
}
