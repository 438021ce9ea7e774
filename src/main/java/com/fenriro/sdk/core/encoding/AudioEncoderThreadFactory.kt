/*
 * Abstraction for starting an audio encoder thread and returning its handle.
 */
package com.fenriro.sdk.core.encoding

fun interface AudioEncoderThreadFactory {
    fun startAndGet(
        encoder: AudioEncoderThread.Encoder,
        listener: AudioEncoderThread.EncoderListener
    ): AudioEncoderThread
}
