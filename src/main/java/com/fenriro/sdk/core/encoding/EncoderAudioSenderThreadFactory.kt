/*
 * Starts an audio encoder thread through EncoderHandlerThreadAudio, passing the source list
 * captured at construction, so every start uses the same sources.
 */
package com.fenriro.sdk.core.encoding

internal class EncoderAudioSenderThreadFactory(
    private val sourceParams: List<AudioEncodeSourceParams>
) : AudioEncoderThreadFactory {
    override fun startAndGet(
        encoder: AudioEncoderThread.Encoder,
        listener: AudioEncoderThread.EncoderListener
    ): AudioEncoderThread =
        EncoderHandlerThreadAudio.startThread(
            encoder,
            listener,
            sourceParams
        )
}
