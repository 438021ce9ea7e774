package com.fenriro.sdk.core.media

import com.fenriro.sdk.core.domain.Rational
import java.nio.ByteBuffer

/**
 * Interface for audio samples container.
 */
interface AudioSamplesHolder : ReleasableObject {

    /**
     * Audio samples data.
     * To create new reference the buffer is copied with
     * [ByteBuffer.slice] method.
     */
    val buffer: ByteBuffer

    /**
     * Timestamp specified in seconds.
     */
    val timestampSec: Rational

    /**
     * Creates new holder with given [timestampSec] and [buffer].
     * If [buffer] is not specified, the current one is used.
     */
    fun createCopy(timestampSec: Rational, buffer: ByteBuffer = this.buffer): AudioSamplesHolder

    /**
     * Creates new reference with the same timestamp and a slice
     * of the current [buffer].
     */
    fun createNewReference(): AudioSamplesHolder {
        // The slice shares content with the original but has its own position and limit, and it
        // starts at the current position.
        return createCopy(timestampSec = timestampSec, buffer = buffer.slice())
    }

    /**
     * By default there is nothing to free.
     */
    override fun release() = Unit
}
