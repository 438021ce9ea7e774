package com.fenriro.sdk.ve.media

import androidx.annotation.Keep
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.RecordingParams
import java.nio.ByteBuffer

interface AudioDecoder : MediaDecoder {

    interface FrameListener {
        /**
         * Called when a buffer has decoded data
         */
        fun onAudioBufferDecoded(
            format: Format,
            dataIndex: Int,
            data: ByteBuffer,
            presentationTimeSec: Rational,
            samples: Int
        )

        /**
         * Default is a no-op, so listeners need only handle decoded buffers.
         */
        fun onBufferQueueStatusUpdated(freeBuffers: Int) {}
    }

    interface FormatListener {
        fun onAudioFormatLoaded(format: Format)
    }

    /**
     * Parameters for raw (decoded) audio data
     * @param format encoding of decoded data
     * @param channelCount number of channels. 1 - mono, 2 - stereo, etc.
     * @param sampleRate samples per second
     */
    @Keep
    data class Format(val format: Int, val channelCount: Int, val sampleRate: Int) {
        companion object {
            /**
             * Uses the same encoding, channel count and sample rate as
             * AudioDecodeWork.Mode.NORMALIZED, all from RecordingParams.
             */
            val DEFAULT = Format(
                RecordingParams.getAudioFormatEncoding(),
                RecordingParams.getChannelCount(),
                RecordingParams.getAudioSampleRate(),
            )
        }
    }
}
