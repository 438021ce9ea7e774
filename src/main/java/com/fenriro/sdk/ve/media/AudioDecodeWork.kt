/*
 * Decodes audio from a URI into one ByteBuffer that covers a start-to-end time window. The first
 * init block clamps the window to the media duration and turns its length into nanoseconds. The
 * provider then builds decoders wired to two listeners: the format listener allocates the output
 * buffer, and the frame listener appends each decoded buffer, trimming bytes before start and
 * after end. decode() plays the decoders in order until one reports FINISHED, then returns the
 * collected samples.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.ve.ext.TimeUtils
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

internal class AudioDecodeWork private constructor(
    private val context: Context,
    private val sourceUri: Uri,
    mode: Mode,
    decodersProvider: AudioDecodeWorkDecodersProvider,
    startSec: Rational,
    endSec: Rational
) {

    private val decoders: List<AudioDecoder>
    private val decodedDurationNanos: Long

    /**
     * Set only by formatListener; if decode() finishes before any format callback, reading format
     * or decodedSamples throws UninitializedPropertyAccessException.
     */
    private lateinit var decodedSamples: ByteBuffer
    /**
     * decode() updates this before each play, so the frame listener releases buffers and requests
     * stops on the decoder that produced the data.
     */
    private var currentDecoderIndex = 0

    private val currentDecoder get() = decoders[currentDecoderIndex]

    private lateinit var format: AudioDecoder.Format

    init {
        // The clamped startSec and endSec are local to this block; frameListener reads the
        // constructor's values as given.
        val mediaDurationMilliSec = DurationExtractor(false).extractDurationMilliSec(context, sourceUri)
        val mediaDurationSec = Rational(mediaDurationMilliSec, 1000)
        val endSec = when {
            endSec > mediaDurationSec -> mediaDurationSec
            else -> endSec
        }
        val startSec = when {
            startSec <= mediaDurationSec -> startSec
            else -> mediaDurationSec
        }
        // Example: with a 10 s media file, start 2 and end Long.MAX_VALUE, end becomes 10 and the
        // length is 8 s, or 8,000,000,000 ns.
        decodedDurationNanos = (endSec - startSec).times(Rational(TimeUnit.SECONDS.toNanos(1), 1)).toLong()
    }

    private val formatListener = object : AudioDecoder.FormatListener {
        override fun onAudioFormatLoaded(format: AudioDecoder.Format) {
            this@AudioDecodeWork.format = format
            // The buffer is sized from the clamped duration and format, and each frame callback
            // appends to it with put.
            decodedSamples = TimeUtils.allocateAudioBuffer(
                decodedDurationNanos,
                format.channelCount,
                format.sampleRate
            )
        }
    }

    private val frameListener = object : AudioDecoder.FrameListener {
        override fun onAudioBufferDecoded(
            format: AudioDecoder.Format,
            dataIndex: Int,
            data: ByteBuffer,
            presentationTimeSec: Rational,
            samples: Int
        ) {
            // Empty buffers are only returned to the decoder.
            if (samples == 0) {
                currentDecoder.releaseBuffer(dataIndex)
                return
            }
            val bytesPerSample = TimeUtils.getBytesPerSample(format.format)
            // Example: 2 channels, 1024 samples and 2 bytes per sample give a limit of 4096 bytes.
            val bufferLimit = format.channelCount * samples * bytesPerSample
            data.rewind()
            data.limit(bufferLimit)

            val sampleDurationSec = Rational(samples.toLong(), format.sampleRate.toLong())

            // The buffer begins before the window, so its head is skipped by moving the position
            // forward.
            if (presentationTimeSec < startSec) {
                val offsetSec = startSec - presentationTimeSec
                val rate = Rational(
                    bytesPerSample.toLong()
                        .times(format.channelCount)
                        .times(format.sampleRate)
                )
                val frameSize = format.channelCount.times(bytesPerSample)

                // The byte offset is rounded down to a whole frame so channels stay aligned.
                // Example: 1766 bytes with a 4-byte frame become 1764.
                val bytesOffset = offsetSec.times(rate).toInt().let { it - it.rem(frameSize) }

                // If the whole buffer lies before start, nothing is copied, but the buffer is
                // still released below.
                if (bytesOffset < data.limit()) {
                    data.position(bytesOffset)
                    // The buffer also reaches the end, so its tail is cut as well; maxOf keeps the
                    // limit from falling below the position.
                    if (presentationTimeSec + sampleDurationSec >= endSec) {
                        currentDecoder.requestStop()
                        val tailBytes = (presentationTimeSec + sampleDurationSec - endSec)
                            .times(rate).toInt().let { it - it.rem(frameSize) }
                        data.limit(maxOf(bytesOffset, data.limit() - tailBytes))
                    }
                    decodedSamples.put(data)
                }
            } else if (presentationTimeSec + sampleDurationSec >= endSec) {
                currentDecoder.requestStop()
                val offsetSec = presentationTimeSec + sampleDurationSec - endSec
                val rate = Rational(
                    bytesPerSample.toLong()
                        .times(format.channelCount)
                        .times(format.sampleRate)
                )
                val frameSize = format.channelCount.times(bytesPerSample)

                // reduce last samples to avoid extra time
                val redundantBytes = offsetSec.times(rate).toInt().let { it - it.rem(frameSize) }

                // If the surplus covers the whole buffer, nothing is copied.
                if (redundantBytes < data.limit()) {
                    data.limit(data.limit() - redundantBytes)
                    decodedSamples.put(data)
                }
            } else {
                decodedSamples.put(data)
            }
            // Every path past the zero-sample check releases the buffer exactly once.
            currentDecoder.releaseBuffer(dataIndex)
        }
    }

    /**
     * This must run after the listener properties, because initializers run in declaration order;
     * placed earlier, it would pass the provider null listeners.
     */
    init {
        decoders = decodersProvider.provide(context, sourceUri, formatListener, frameListener, mode.format)
    }

    /**
     * takeWhile stops at the first decoder whose play returns FINISHED and leaves that decoder
     * out, so a shorter list means one finished. Example: one decoder that finishes gives size 0
     * against 1.
     */
    fun decode(): AudioData? {
        val processedDecoders = decoders.withIndex()
            .takeWhile {
                currentDecoderIndex = it.index
                return@takeWhile it.value.play() != MediaDecoder.PlayResult.FINISHED
            }
        if (processedDecoders.size != decoders.size) { // a decoder FINISHED, return data
            for (decoder in decoders) {
                decoder.clear()
            }
            // The buffer is returned without flip or rewind, so its position is where the last put
            // ended.
            return AudioData(
                decodedSamples,
                format.channelCount,
                format.sampleRate,
                decodedDurationNanos,
            )
        } else { // no decoder FINISHED, return null
            for (decoder in decoders) {
                decoder.clear()
            }
            return null
        }
    }

    /**
     * Each mode fixes the output Format given to the provider. All three use the RecordingParams
     * encoding and differ only in channel count and sample rate.
     */
    enum class Mode(val format: AudioDecoder.Format) {
        AS_IS(
            AudioDecoder.Format(
                format = RecordingParams.getAudioFormatEncoding(),
                channelCount = -1,
                sampleRate = -1
            )
        ),
        NORMALIZED(
            AudioDecoder.Format(
                format = RecordingParams.getAudioFormatEncoding(),
                channelCount = RecordingParams.getChannelCount(),
                sampleRate = RecordingParams.getAudioSampleRate()
            )
        ),
        REDUCED(AudioDecoder.Format(format = RecordingParams.getAudioFormatEncoding(), channelCount = 1, sampleRate = REDUCED_SAMPLE_RATE))
    }

    companion object {
        private const val REDUCED_SAMPLE_RATE = 400

        /**
         * The default end is clamped to the media duration when the buffer is sized, so by default
         * decoding runs to the end of the media.
         */
        @JvmStatic
        fun decode(
            context: Context,
            sourceUri: Uri,
            mode: Mode = Mode.NORMALIZED,
            startSec: Rational = Rational(),
            endSec: Rational = Rational(Long.MAX_VALUE, 1)
        ): AudioData? {
            return AudioDecodeWork(
                context,
                sourceUri,
                mode,
                AudioDecodeWorkDecodersProvider.DEFAULT,
                startSec,
                endSec
            ).decode()
        }

        /**
         * Works like the overload above but takes decoders from the caller's provider instead of
         * DEFAULT.
         */
        @JvmStatic
        fun decode(
            context: Context,
            sourceUri: Uri,
            mode: Mode = Mode.NORMALIZED,
            decodersProvider: AudioDecodeWorkDecodersProvider,
            startSec: Rational = Rational(),
            endSec: Rational = Rational(Long.MAX_VALUE, 1)
        ): AudioData? {
            return AudioDecodeWork(
                context,
                sourceUri,
                mode,
                decodersProvider,
                startSec,
                endSec
            ).decode()
        }
    }
}
