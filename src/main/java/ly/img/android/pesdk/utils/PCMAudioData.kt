package ly.img.android.pesdk.utils

import android.media.MediaFormat
import android.util.Log
import java.nio.ByteBuffer
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.MediaDecoder

/**
 * The sound of [source] as 16-bit PCM, decoded on demand ([MediaDecoder]) and read at any sample rate and
 * channel count. A source without sound reads as silence. The decoded frames are kept from the first one
 * the last read needed on.
 */
class PCMAudioData @JvmOverloads constructor(val source: AudioSource, val isForPreview: Boolean = true) : IPCMAudioData {

    companion object {
        /** The index of the frame at [nanoTime] at [sampleRate]. */
        @JvmStatic
        fun nanoTimeToSampleIndex(nanoTime: Long, sampleRate: Int): Long = nanoTime * sampleRate / 1_000_000_000L

        /** The time of the frame [index] at [sampleRate], in nanoseconds. */
        @JvmStatic
        fun sampleIndexToNanoTime(index: Long, sampleRate: Int): Long = index * 1_000_000_000L / sampleRate
    }

    private val lock = ReentrantLock()
    private var decoder: MediaDecoder? = null
    private var hasNoSound = false
    private var ended = false

    private var sourceSampleRate = 0
    private var sourceChannelCount = 1

    /** Decoded frames windowStart until windowStart + windowFrames (source rate), interleaved. */
    private var window = ShortArray(0)
    private var windowStart = 0L
    private var windowFrames = 0
    /** Whether the next decoded buffer's time tells where it starts (after a seek). */
    private var startUnknown = true

    private fun decoder(): MediaDecoder? {
        if (decoder == null && !hasNoSound) {
            decoder = try {
                source.sourceUri?.let { MediaDecoder(it, "audio/") }
            } catch (e: Exception) {
                Log.w("PCMAudioData", "No sound read from ${source.sourceUri}: $e")
                null
            }
            hasNoSound = decoder == null
        }
        return decoder
    }

    /** Decodes the next buffer into the window; false when no more follows. */
    private fun decodeNext(): Boolean {
        if (ended) return false
        val decoder = decoder() ?: return false
        val goesOn = decoder.pullNextRawData { info, rawData ->
            val format = decoder.rawFormat
            sourceSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            sourceChannelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            if (startUnknown) {
                windowStart = info.presentationTimeUs * sourceSampleRate / 1_000_000L
                windowFrames = 0
                startUnknown = false
            }
            val samples = ByteBuffer.wrap(rawData).order(AudioSource.PCM_BYTE_ORDER).asShortBuffer()
            val frames = samples.remaining() / sourceChannelCount
            val used = windowFrames * sourceChannelCount
            if (window.size < used + frames * sourceChannelCount) {
                window = window.copyOf(maxOf(window.size * 2, used + frames * sourceChannelCount))
            }
            samples.get(window, used, frames * sourceChannelCount)
            windowFrames += frames
        }
        ended = !goesOn
        return goesOn
    }

    private fun toSourceFrame(index: Long, sampleRate: Int) = index * sourceSampleRate / sampleRate

    /** Goes to [frame] (source rate): decodes from there again when it lies before or past the window, then drops what lies before it. */
    private fun moveTo(frame: Long) {
        if (frame < windowStart || frame > windowStart + windowFrames) {
            decoder()?.seekTo(frame * 1_000_000L / sourceSampleRate)
            windowStart = frame
            windowFrames = 0
            startUnknown = true
            ended = false
        } else if (frame > windowStart) {
            val drop = minOf(frame - windowStart, windowFrames.toLong()).toInt()
            System.arraycopy(window, drop * sourceChannelCount, window, 0, (windowFrames - drop) * sourceChannelCount)
            windowFrames -= drop
            windowStart += drop
        }
    }

    /** Decodes until [frame] (source rate) is in the window; false if the sound ends before it. */
    private fun decodeUntil(frame: Long): Boolean {
        while (startUnknown || frame >= windowStart + windowFrames) {
            if (!decodeNext() && (startUnknown || frame >= windowStart + windowFrames)) return false
        }
        return true
    }

    /** Whether the source's format is known (from its first decoded buffer). */
    private fun formatKnown(): Boolean = sourceSampleRate > 0 || (decodeNext() || sourceSampleRate > 0)

    override fun fillBuffer(startIndex: Long, minIndex: Long, destinationSampleRate: Int) = lock.withLock {
        if (formatKnown()) {
            val frame = toSourceFrame(minIndex, destinationSampleRate)
            moveTo(frame)
            decodeUntil(frame)
        }
        Unit
    }

    override fun readData(buffer: ShortArray, startIndex: Long, destinationSampleRate: Int, destinationOutputChannelCount: Int): Long = lock.withLock {
        val frames = buffer.size / destinationOutputChannelCount
        if (!formatKnown()) {
            FastArrayOp.clear(buffer)
            return@withLock startIndex + frames
        }
        moveTo(toSourceFrame(maxOf(startIndex, 0), destinationSampleRate))
        for (f in 0 until frames) {
            val index = startIndex + f
            val frame = toSourceFrame(index, destinationSampleRate)
            val inSound = index >= 0 && decodeUntil(frame) && frame >= windowStart
            val base = ((frame - windowStart) * sourceChannelCount).toInt()
            for (channel in 0 until destinationOutputChannelCount) {
                buffer[f * destinationOutputChannelCount + channel] = when {
                    !inSound -> 0.toShort()
                    // Down to one channel: the mean of the source's channels.
                    destinationOutputChannelCount == 1 -> ((0 until sourceChannelCount).sumOf { window[base + it].toInt() } / sourceChannelCount).toShort()
                    // Up or across: each channel from the source's channel of its number, or its last one.
                    else -> window[base + minOf(channel, sourceChannelCount - 1)]
                }
            }
        }
        startIndex + frames
    }

    override fun seek(startTimeInNano: Long) = lock.withLock {
        if (formatKnown()) {
            moveTo(nanoTimeToSampleIndex(startTimeInNano, sourceSampleRate))
        }
        Unit
    }

    override fun release() = lock.withLock {
        decoder?.release()
        decoder = null
        window = ShortArray(0)
        windowFrames = 0
        startUnknown = true
        ended = false
    }
}
