/*
 * Feeds audio samples through a native filter pipeline and wraps its converted output in
 * reference-counted sample holders. addSamples and flush push or drain data through the native
 * handle and map the returned code to ConvertResult. Converted buffers arrive through
 * nativeCallback, which trims each buffer, moves lastProcessedTimestamp to the buffer's end time
 * and passes an OutputSamples to frameListener. Each OutputSamples hands its native buffer slot
 * back through nativeReleaseBuffer once its last reference is released. The companion init loads
 * the native library before any native call.
 */
package com.fenriro.sdk.ve.media

import android.os.ParcelUuid
import androidx.annotation.Keep
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.ve.ext.TimeUtils
import com.fenriro.sdk.ve.processing.AudioFrameParams
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

internal class SingleAudioFormatter(
    val uuid: ParcelUuid,
    private val inFormat: AudioDecoder.Format = AudioDecoder.Format.DEFAULT,
    filterName: String,
    filterParams: String,
    waitForNewBuffers: Boolean = false,
    bufferQueue: BufferQueue,
    private val frameListener: (AudioFrameParams) -> Unit
) {
    @Volatile
    var lastProcessedTimestamp: Rational = Rational()
        private set

    /**
     * Bytes in one sample frame across all channels: if getBytesPerSample returns 2 for a
     * two-channel format, this is 4.
     */
    private val sizePerSample: Int = TimeUtils.getBytesPerSample(inFormat.format) * inFormat.channelCount
    private val nativeCallback = object : NativeListener {
        override fun onAudioBufferConverted(
            dataIndex: Int,
            data: ByteBuffer,
            presentationTimeSecNum: Long,
            presentationTimeSecDen: Long,
            samples: Int
        ) {
            // Rewinds to 0 and limits to the converted sample count so consumers see only valid
            // bytes, e.g. 1024 samples at 4 bytes give a limit of 4096.
            data.rewind()
            data.limit(samples * sizePerSample)

            val outSamples = OutputSamples(
                Rational(presentationTimeSecNum, presentationTimeSecDen),
                data,
                dataIndex
            )

            // Byte length over bytes per second is the buffer's duration, so the stored timestamp
            // is its end: 4096 bytes at 44100 Hz and 4 bytes per frame add 4096/176400 s, about 23
            // ms.
            val lastProcessedTimestampOffset =
                Rational(data.limit().toLong(), inFormat.sampleRate * sizePerSample.toLong())
            lastProcessedTimestamp = outSamples.timestampSec + lastProcessedTimestampOffset

            frameListener.invoke(AudioFrameParams(uuid, outSamples))
        }
    }
    /**
     * Must stay below nativeCallback and sizePerSample, because property initializers run in order
     * and the callback passed here uses both.
     */
    private val nativeHandle: Long = nativeInit(
        inFormat,
        filterName,
        filterParams,
        waitForNewBuffers,
        nativeCallback,
        bufferQueue.nativeHandle
    )

    fun addSamples(data: AudioSamplesHolder?): ConvertResult {
        // A null or zero-capacity buffer goes to native code as a null buffer with no samples and
        // a 0/1 timestamp.
        val result = if (data == null || data.buffer.capacity() <= 0) {
            nativeAdd(nativeHandle, null, 0, 0, 0, 1L)
        } else {
            // Reading starts at the buffer's current position, and integer division drops any
            // trailing partial frame.
            nativeAdd(
                nativeHandle,
                data.buffer,
                data.buffer.position(),
                data.buffer.remaining() / sizePerSample,
                data.timestampSec.num,
                data.timestampSec.den
            )
        }
        return ConvertResult.from(result)
    }

    fun clear() {
        nativeClear(nativeHandle)
    }

    fun flush(): ConvertResult = ConvertResult.from(nativeFlush(nativeHandle))

    private external fun nativeInit(
        format: AudioDecoder.Format,
        filterName: String,
        filterParams: String,
        waitForNewBuffers: Boolean,
        callback: NativeListener,
        queueHandle: Long
    ): Long

    private external fun nativeAdd(
        handle: Long,
        inSamples: ByteBuffer?,
        offset: Int,
        sampleCount: Int,
        ptsNum: Long,
        ptsDen: Long
    ): Int

    private external fun nativeReleaseBuffer(handle: Long, index: Int)

    private external fun nativeClear(handle: Long)

    private external fun nativeFlush(handle: Long): Int

    companion object {
        private const val CODE_FINISH = 0
        private const val CODE_SUCCESS = 1
        private const val CODE_FAILED = 2
        private const val CODE_RETRY_LATER = 3

        const val SPEED_FILTER = "atempo"

        init {
            System.loadLibrary("native-ve-sdk")
        }
    }

    enum class ConvertResult {
        SUCCESS,
        RETRY_LATER,
        FAILED,
        FINISHED;

        companion object {
            fun from(code: Int): ConvertResult = when (code) {
                CODE_FINISH -> FINISHED
                CODE_SUCCESS -> SUCCESS
                CODE_FAILED -> FAILED
                CODE_RETRY_LATER -> RETRY_LATER
                else -> throw IllegalArgumentException("Not supported type")
            }
        }
    }

    @Keep
    interface NativeListener {
        fun onAudioBufferConverted(
            dataIndex: Int,
            data: ByteBuffer,
            presentationTimeSecNum: Long,
            presentationTimeSecDen: Long,
            samples: Int
        )
    }

    /**
     * createCopy shares refCount with the new holder, so copies and new references all count
     * toward one native buffer slot, which release returns only when the count reaches zero.
     */
    inner class OutputSamples(
        override val timestampSec: Rational,
        override val buffer: ByteBuffer,
        private val dataIndex: Int,
        private val refCount: AtomicInteger = AtomicInteger(1)
    ) :
        AudioSamplesHolder {

        override fun createNewReference(): AudioSamplesHolder {
            refCount.incrementAndGet()
            return super.createNewReference()
        }

        override fun release() {
            if (refCount.decrementAndGet() == 0) {
                nativeReleaseBuffer(nativeHandle, dataIndex)
            }
        }

        override fun createCopy(timestampSec: Rational, buffer: ByteBuffer): OutputSamples =
            OutputSamples(timestampSec, buffer, dataIndex, refCount)
    }
}
