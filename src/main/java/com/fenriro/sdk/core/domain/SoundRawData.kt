/*
 * Holds audio samples as a ShortArray together with their sample rate and channel count.
 */
package com.fenriro.sdk.core.domain

data class SoundRawData(
    val sampleRate: Int,
    val channel: Int,
    val samples: ShortArray
) {

    /**
     * A data class compares arrays by reference, so equality compares sample contents instead, and
     * two instances holding equal samples in separate arrays are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoundRawData) return false
        return sampleRate == other.sampleRate &&
                channel == other.channel &&
                samples.contentEquals(other.samples)
    }

    override fun hashCode(): Int {
        var result = sampleRate
        result = 31 * result + channel
        // Uses the content hash so that hashCode agrees with the content-based equals.
        result = 31 * result + samples.contentHashCode()
        return result
    }

    override fun toString(): String =
        "Sample rate: $sampleRate, Number of channels: $channel Data size: ${samples.size}"
}
