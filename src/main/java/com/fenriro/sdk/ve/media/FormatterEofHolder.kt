/*
 * An AudioSamplesHolder that carries only a timestamp and a zero-capacity buffer. createCopy
 * changes the timestamp and ignores the buffer it is given.
 */
package com.fenriro.sdk.ve.media

import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.AudioSamplesHolder
import java.nio.ByteBuffer

data class FormatterEofHolder(
    override val timestampSec: Rational,
) : AudioSamplesHolder {
    override val buffer: ByteBuffer = ByteBuffer.allocate(0)

    override fun createCopy(
        timestampSec: Rational,
        buffer: ByteBuffer
    ): FormatterEofHolder = copy(timestampSec = timestampSec)
}
