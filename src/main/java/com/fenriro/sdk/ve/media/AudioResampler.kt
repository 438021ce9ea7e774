/*
 * Wraps a native resampler that converts audio between two AudioDecoder.Format values through the
 * handle returned by nativeInit. format() passes the buffer together with its current position and
 * a sample count. flush() makes the same native call with a null buffer, position 0 and count 0.
 */
package com.fenriro.sdk.ve.media

import androidx.annotation.Keep
import java.nio.ByteBuffer

class AudioResampler(inFormat: AudioDecoder.Format, outFormat: AudioDecoder.Format, waitForNewBuffers: Boolean = true) {

    private val nativeHandle = nativeInit(inFormat, outFormat, waitForNewBuffers)

    private external fun nativeInit(inFormat: AudioDecoder.Format, outFormat: AudioDecoder.Format, waitForNewBuffers: Boolean): Long

    private external fun nativeRelease(handle: Long)

    private external fun nativeFormat(handle: Long, samples: ByteBuffer?, pos: Int, sampleCount: Int): ResampleResult

    private external fun nativeReleaseBuffer(handle: Long, dataIndex:Int)

    private external fun nativeDropOldSamples(handle: Long)

    @Keep
    data class ResampleResult(val dataIndex: Int, val samples: ByteBuffer, val sampleCount: Int, val delaySecNum: Long, val delaySecDen: Long)

    fun format(inSamples: ByteBuffer, samples: Int): ResampleResult {
        return nativeFormat(nativeHandle, inSamples, inSamples.position(), samples)
    }

    /**
     * Drops old samples in the resampler
     */
    fun dropOldSamples() {
        nativeDropOldSamples(nativeHandle)
    }

    /**
     * Flushes out internal resampler state
     */
    fun flush(): ResampleResult {
        return nativeFormat(nativeHandle, null, 0, 0)
    }

    fun release() {
        nativeRelease(nativeHandle)
    }

    /**
     * Passes a ResampleResult dataIndex back to the native side.
     */
    fun releaseBuffer(index: Int) {
        nativeReleaseBuffer(nativeHandle, index)
    }
}
