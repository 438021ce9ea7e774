package com.fenriro.sdk.ve.media

import java.nio.ByteBuffer

/**
 * Use this class to configure your decoder to provide output data in a [ByteBuffer]
 */
class DecoderOutputBuffer(val callback: FrameListener) : DecoderOutputConfig() {

    interface FrameListener {
        /**
         * Called for each decoded frame with its buffer index, raw bytes, presentation time in
         * microseconds and flags.
         */
        fun onVideoBufferDecoded(params: DecodeParams,
                                 dataIndex: Int,
                                 data: ByteBuffer,
                                 presentationTimeUs: Long,
                                 flags: Int)
    }
}
