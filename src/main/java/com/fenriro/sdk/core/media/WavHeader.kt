/*
 * Holds the format, channel count, sample rate and sample width read from a WAV header.
 */
package com.fenriro.sdk.core.media

data class WavHeader(
    val audioFormat: Short,
    val channelsCount: Short,
    val sampleRate: Int,
    val bitsPerSample: Short
) {
    companion object {
        const val WAV_FORMAT_PCM = 1.toShort()
    }
}
