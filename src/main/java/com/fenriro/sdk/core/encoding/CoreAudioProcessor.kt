package com.fenriro.sdk.core.encoding

import java.nio.ByteBuffer

/**
 * The native speed processor of the recorder's audio (`AudioPullerHandlerThread`): a realtime
 * processor per recording, fed one buffer at a time.
 */
object CoreAudioProcessor {

    /**
     * The native methods below need this library loaded before their first call.
     */
    init {
        System.loadLibrary("native-core-sdk")
    }

    /**
     * Makes a processor that changes the speed of the samples by [speed]; returns its id.
     */
    @JvmStatic
    external fun initRealtimeProcessor(channelCount: Int, sampleRate: Int, speed: Float): Int

    /**
     * Processes [data] and adds the chunks that are ready to [chunks]; with [stop] the processor
     * flushes what it holds and is released.
     */
    @JvmStatic
    external fun processArrays(processorId: Int, chunks: ArrayList<ByteBuffer>, data: ByteBuffer, stop: Boolean)
}
