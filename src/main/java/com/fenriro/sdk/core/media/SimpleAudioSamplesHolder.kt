/*
 * Pairs a Rational timestamp with a sample buffer; createCopy builds a new holder from the values
 * it is given.
 */
package com.fenriro.sdk.core.media

import com.fenriro.sdk.core.domain.Rational
import java.nio.ByteBuffer

data class SimpleAudioSamplesHolder(
    override val timestampSec: Rational, override val buffer: ByteBuffer
) : AudioSamplesHolder {
    override fun createCopy(timestampSec: Rational, buffer: ByteBuffer) =
        SimpleAudioSamplesHolder(timestampSec, buffer)

    companion object {
        // One shared instance with a zero-capacity heap buffer and Rational().
        val EMPTY = SimpleAudioSamplesHolder(Rational(), ByteBuffer.allocate(0))
    }
}
