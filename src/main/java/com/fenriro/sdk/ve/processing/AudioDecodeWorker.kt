/*
 * Drives audio decoding of one source URI and hands each decoded buffer to onFrameAvailable as a
 * reference-counted FrameData. The decoder list comes from decodersProvider with frameListener
 * attached. decode() runs play() on the first decoder, whose callbacks build frames and update
 * availableBuffers. When play() returns a new result other than PAUSED, an empty marker frame is
 * emitted, stamped at the end of the last decoded samples. Stop, finish and seek state live in
 * volatile fields that callers and decoder callbacks share.
 */
package com.fenriro.sdk.ve.processing

import android.content.Context
import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.core.media.SimpleAudioSamplesHolder
import com.fenriro.sdk.ve.ext.TimeUtils
import com.fenriro.sdk.ve.media.AudioDecodeWorkDecodersProvider
import com.fenriro.sdk.ve.media.AudioDecoder
import com.fenriro.sdk.ve.media.BufferQueue
import com.fenriro.sdk.ve.media.MediaDecoder
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class AudioDecodeWorker(
    context: Context,
    val uuid: ParcelUuid,
    val sourceUri: Uri,
    outputFormat: AudioDecoder.Format,
    decodersProvider: AudioDecodeWorkDecodersProvider,
    private val onFrameAvailable: (AudioFrameParams) -> Unit,
) {
    @Volatile
    var isStopRequested = false
        private set

    @Volatile
    private var lastDecodeResult: MediaDecoder.PlayResult? = null

    @Volatile
    private var bufferQueueCallback: BufferQueue.Callback? = null

    @Volatile
    var availableBuffers: Int = 0
        private set

    private val sampleSize = TimeUtils.getBytesPerSample(outputFormat.format)

    @Volatile
    private var latestFramePtsSec: Rational = Rational()

    private val frameListener = object : AudioDecoder.FrameListener {
        override fun onAudioBufferDecoded(
            format: AudioDecoder.Format,
            dataIndex: Int,
            data: ByteBuffer,
            presentationTimeSec: Rational,
            samples: Int
        ) {
            // Zero-sample buffers and buffers arriving after a stop go straight back to the
            // decoder, so none stays held.
            if (samples == 0 || isStopRequested) {
                getCurrentDecoder().releaseBuffer(dataIndex)
                return
            }

            data.rewind()
            // Trims the view to the real payload: 1024 samples × 2 channels × 2 bytes per sample
            // gives 4096 bytes.
            data.limit(samples * format.channelCount * sampleSize)

            // Timestamp used for the empty marker frame sent from decode()
            latestFramePtsSec = presentationTimeSec +
                    Rational(samples.toLong(), format.sampleRate.toLong())

            // The decoder buffer is now owned by the FrameData. With the marker time set above,
            // 1024 samples at 48000 Hz starting at 2 s end at 2 + 1024/48000 s.
            onFrameAvailable.invoke(
                AudioFrameParams(
                    uuid = uuid,
                    data = FrameData(
                        timestampSec = presentationTimeSec,
                        buffer = data,
                        dataIndex = dataIndex,
                    )
                )
            )
        }

        override fun onBufferQueueStatusUpdated(freeBuffers: Int) {
            availableBuffers = freeBuffers
            bufferQueueCallback?.onBufferQueueStatusUpdated(freeBuffers)
        }
    }

    private val decoders: List<AudioDecoder> =
        decodersProvider.provide(
            context,
            sourceUri,
            null,
            frameListener,
            outputFormat,
            false
        )

    fun decode(): MediaDecoder.PlayResult {
        val result = decodeInternal()

        // Fires on the first result after construction or a seek, because lastDecodeResult is then
        // null, and on each later change. Repeated results and PAUSED emit nothing.
        if (result != lastDecodeResult && result != MediaDecoder.PlayResult.PAUSED) {
            onFrameAvailable.invoke(
                AudioFrameParams(
                    uuid = uuid,
                    data = SimpleAudioSamplesHolder(
                        timestampSec = latestFramePtsSec,
                        buffer = ByteBuffer.allocate(0), // no data
                    )
                )
            )
        }

        lastDecodeResult = result
        return result
    }

    fun markAsFinished() {
        // Storing FINISHED makes decodeInternal return a result equal to the stored one, so no
        // further marker is sent.
        lastDecodeResult = MediaDecoder.PlayResult.FINISHED
        decoders.forEach {
            it.requestStop()
        }
    }

    fun release() {
        // Unlike requestStop, this always clears the decoders, even if a stop was already
        // requested.
        isStopRequested = true
        decoders.forEach {
            it.clear()
        }
    }

    fun releaseBuffer(index: Int) {
        getCurrentDecoder().releaseBuffer(index)
    }

    fun requestStop() {
        if (isStopRequested) return
        isStopRequested = true
        decoders.forEach {
            it.requestStop()
        }
    }

    fun seekTo(frameSec: Rational) {
        lastDecodeResult = null
        // Converts seconds to microseconds, for example 1.5 s becomes 1_500_000.
        getCurrentDecoder().seekTo((frameSec.toDouble() * TimeUnit.SECONDS.toMicros(1)).toLong())
    }

    fun setBufferQueueStatusCallback(cb: BufferQueue.Callback?) {
        bufferQueueCallback = cb
    }

    private fun decodeInternal(): MediaDecoder.PlayResult {
        return when {
            // After a stop or a finish, play() is never called again.
            isStopRequested -> MediaDecoder.PlayResult.FINISHED
            lastDecodeResult == MediaDecoder.PlayResult.FINISHED -> MediaDecoder.PlayResult.FINISHED
            else -> decoders.first().play()
        }
    }

    private fun getCurrentDecoder(): AudioDecoder =
        decoders.first()

    /**
     * All copies share one counter. It starts at 1, and createNewReference adds one. The buffer
     * returns to the decoder only when release brings the counter to 0.
     */
    inner class FrameData(
        override val timestampSec: Rational,
        override val buffer: ByteBuffer,
        private val dataIndex: Int,
        private val refCount: AtomicInteger = AtomicInteger(1)
    ) : AudioSamplesHolder {
        override fun createNewReference(): AudioSamplesHolder {
            refCount.incrementAndGet()
            return super.createNewReference()
        }

        override fun release() {
            if (refCount.decrementAndGet() == 0) {
                releaseBuffer(dataIndex)
            }
        }

        // The copy reuses the counter without incrementing it.
        override fun createCopy(timestampSec: Rational, buffer: ByteBuffer): FrameData {
            return FrameData(
                timestampSec = timestampSec,
                buffer = buffer,
                dataIndex = dataIndex,
                refCount = refCount
            )
        }
    }
}
