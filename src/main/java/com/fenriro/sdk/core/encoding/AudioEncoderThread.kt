package com.fenriro.sdk.core.encoding

import java.nio.ByteBuffer

/**
 * Asynchronous for reading data from the encoder output buffers.
 *
 * Do not call any methods of the exposed encoder unless the thread is already launched.
 */
interface AudioEncoderThread {
    /**
     * Send data to encoder. Also encoder can find audio data from mic or audio card.
     */
    val sender: AudioDataSender?

    /**
     * Encoder controller
     */
    interface Encoder {
        /**
         * Send data to encoder. Encoder can send data to output by own.
         *
         * @param input raw audio data
         * @param presentationTimeUs time of data
         */
        fun processBuffer(input: ByteBuffer, presentationTimeUs: Long)

        /**
         * Stop the encoding process. Must be called before Encoder.release(). All data should be
         * already sent before the method invocation.
         */
        fun stopEncoding() = Unit
    }

    /**
     * Receives the end-of-encoding notification. It is passed to
     * AudioEncoderThreadFactory.startAndGet together with the encoder.
     */
    interface EncoderListener {
        /**
         * Invoked when encoding has been finished.
         */
        fun onAudioEncodingFinished()
    }

    /**
     * Safely cancels data processing loop, i.e. [MediaCodec], on the thread
     * and quits the thread.
     */
    fun requestStop()

    /**
     * Blocks until the thread has fully stopped.
     */
    fun join()
}
