/*
 * Applies per-segment tempo changes to a stream of audio buffers. Incoming holders wait in
 * initialSamples, and flush() drains them through flushInternal. Buffers outside every segment go
 * straight to formattedSamples. Buffers that cross a segment's start or end are cut so that only
 * the in-segment bytes reach that segment's atempo SingleAudioFormatter, whose output comes back
 * through onFormatterNewData into the same list. When the shared BufferQueue has no free buffers
 * or a formatter refuses input, the pending holder goes back to the head of initialSamples and
 * draining stops until the next flush(), which restamps all output back to back.
 */
package com.fenriro.sdk.ve.media

import android.os.ParcelUuid
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.core.media.SimpleAudioSamplesHolder
import com.fenriro.sdk.ve.media.SingleAudioFormatter.ConvertResult
import com.fenriro.sdk.ve.processing.AudioFrameParams
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList
import java.util.UUID

internal class AudioFormatterInternal(
    private val info: List<FormatterInfo>
) : TrackAudioFormatter {

    /**
     * Holders still to process; anything not handed over is put back at the head, so order is kept
     * across flush() calls.
     */
    private val initialSamples: LinkedList<AudioSamplesHolder> = LinkedList()
    /**
     * Ready output: unformatted pass-through holders and formatter output, in arrival order.
     */
    private val formattedSamples: MutableList<AudioSamplesHolder> = LinkedList()
    /**
     * Formatters that reported FINISHED or FAILED, kept only so release() can clear them.
     */
    private val formattersToRelease: MutableList<SingleAudioFormatter> = mutableListOf()
    override val queue: BufferQueue = BufferQueue()

    /**
     * Active formatters; flush(FormatterData) removes one once it finishes or fails.
     */
    private var formatters: MutableList<FormatterData> = mutableListOf()
    /**
     * Timestamp for the next output holder; null until the first output after construction or
     * after reset(null).
     */
    private var currentTimestamp: Rational? = null
    override var isFinished: Boolean = false
    private var isInitialized: Boolean = false

    private val sampleSize: Int

    private val posMultiplier: Long

    /**
     * sampleSize is bytes per frame over all channels and posMultiplier is bytes per second, e.g.
     * 2 channels of 2 bytes at 48000 Hz give 4 and 192000.
     */
    init {
        val formatBytes = RecordingParams.getAudioFormatBytes()
        sampleSize = RecordingParams.getChannelCount() * formatBytes

        val sampleRate = RecordingParams.getAudioSampleRate().toLong()
        posMultiplier = sampleSize * sampleRate
    }

    private fun audioPosToSec(pos: Int): Rational {
        // Byte count to seconds, e.g. 19200 bytes at 192000 bytes per second gives 19200/192000 =
        // 1/10 s.
        return Rational(pos.toLong(), posMultiplier)
    }

    private fun copy(source: ByteBuffer): ByteBuffer {
        // The copy holds exactly the source's remaining bytes and starts at position 0; the
        // source's position ends at its limit.
        val copy = ByteBuffer.allocateDirect(source.remaining()).order(ByteOrder.nativeOrder())
        copy.put(source)
        copy.rewind()
        return copy
    }

    /**
     * Only segments ending after fromPts get a formatter, each with its own random handle, the
     * segment speed as atempo parameter and the shared queue.
     */
    private fun createFormatters(fromPts: Rational): MutableList<FormatterData> {
        return info.filter { it.endSec > fromPts }
            .map {
                val handle = ParcelUuid(UUID.randomUUID())
                val formatter = SingleAudioFormatter(handle, filterName = "atempo", filterParams = it.speed.toString(), bufferQueue = queue, frameListener = this::onFormatterNewData)
                FormatterData(it.startSec, it.endSec, formatter)
            }.toMutableList()
    }

    /**
     * Returns false when draining must stop; whatever could not be handed over is then already
     * back at the head of initialSamples.
     */
    private fun flushInternal(data: AudioSamplesHolder): Boolean {
        val buffer = data.buffer
        val timestamp = data.timestampSec
        val bufferDuration = audioPosToSec(buffer.remaining())

        // A formatter whose segment ended at or before this timestamp must be drained and removed
        // before this holder can go anywhere.
        if (!flushPreviousFormatter(data)) {
            return false
        }

        // If no segment contains the timestamp, a segment that starts strictly inside this buffer
        // is used instead.
        val currentFormatter = getCurrentFormatter(timestamp)
            ?: formatters.find { timestamp < it.startSec && timestamp + bufferDuration > it.startSec }

        if (currentFormatter == null) {
            formattedSamples.add(data)
            return true
        }

        // Without a free queue buffer no formatter can take input, so the holder waits.
        if (queue.availableBuffers == 0) {
            initialSamples.addFirst(data)
            return false
        }

        var result: Boolean

        // The marker is put back after the formatter accepts it, so it is processed again and
        // reaches formattedSamples once no formatter covers its timestamp.
        if (buffer.capacity() == 0) { // marker - last
            result = addSamples(currentFormatter, data)
            if (result && data !is FormatterEofHolder) {
                initialSamples.addFirst(data)
            }
        } else if (timestamp < currentFormatter.startSec) {
            // Leading cut: bytes before startSec pass through unformatted and the rest goes to the
            // formatter.
            val temp = currentFormatter.startSec - timestamp

            val startPos = (temp * Rational(posMultiplier)).toInt()
            // E.g. a buffer at 0.9 s, a segment starting at 1.0 s and 192000 bytes/s give 0.1 s =
            // 19200 bytes, already a multiple of 4.
            val startPosAligned = startPos - startPos % sampleSize

            buffer.position(startPosAligned)

            val bufferTimestamp = timestamp + Rational(startPosAligned.toLong(), posMultiplier)
            // copy() consumes bytes up to the limit, so the position is reset below before data is
            // trimmed to the prefix.
            val cut = SimpleAudioSamplesHolder(bufferTimestamp, copy(buffer))

            buffer.position(0)
            buffer.limit(startPosAligned)

            formattedSamples.add(data)

            result = addSamples(currentFormatter, cut)
        } else if (timestamp + bufferDuration >= currentFormatter.endSec) { // extra data
            // Trailing cut: the overshoot past endSec, converted to bytes and aligned down, is
            // kept out of this segment.
            val temp = timestamp + bufferDuration - currentFormatter.endSec

            val endPos = (temp * Rational(posMultiplier)).toInt()
            val endPosAligned = endPos - endPos % sampleSize

            val oldLimit = buffer.limit()
            val limit = buffer.limit() - endPosAligned
            buffer.limit(limit)

            val buffer1 = copy(buffer)
            val cut1 = SimpleAudioSamplesHolder(timestamp, buffer1)
            val newTimestamp = timestamp + audioPosToSec(buffer1.remaining())
            // An EOF holder at the cut point marks the end of this segment's input.
            val cut2 = FormatterEofHolder(newTimestamp)

            buffer.limit(oldLimit)
            buffer.position(limit)

            if (buffer.hasRemaining()) {
                // The leftover bytes, stamped endSec, go back to the head for the next iteration.
                val cut3 = data.createCopy(currentFormatter.endSec, buffer.slice())
                initialSamples.addFirst(cut3)
            } else {
                // cut1 holds a copy, so nothing else owns data now.
                data.release()
            }

            result = if(addSamples(currentFormatter, cut1)) {
                addSamples(currentFormatter, cut2)
            } else {
                // A failed addSamples already put cut1 at the head, so cut2 goes right after it
                // and ahead of any leftover.
                initialSamples.add(1, cut2)
                false
            }
        } else {
            // The buffer lies wholly inside the segment.
            result = addSamples(currentFormatter, data)
            if (result) {
                data.release()
            }
        }
        return result
    }

    private fun flushPreviousFormatter(data: AudioSamplesHolder): Boolean {
        // Any active formatter whose segment ended at or before this holder's timestamp.
        val previousFormatter = formatters.firstOrNull { it.endSec <= data.timestampSec }
            ?: return true

        var flush = if (data is FormatterEofHolder) {
            addSamples(previousFormatter, data)
        } else {
            flush(previousFormatter) != ConvertResult.RETRY_LATER
        }

        // Succeeds only once every such ended formatter has reported FINISHED or FAILED and left
        // the list.
        flush = flush && !formatters.any { it.endSec <= data.timestampSec }

        if (!flush) {
            initialSamples.addFirst(data)
        }

        return flush
    }

    private fun getCurrentFormatter(timestamp: Rational): FormatterData? {
        // The range includes both ends, so a timestamp equal to endSec still matches.
        return formatters.find { timestamp in it.startSec..it.endSec }
    }

    private fun isSuccess(result: ConvertResult): Boolean {
        return result == ConvertResult.SUCCESS
    }

    private fun isFinished(result: ConvertResult): Boolean {
        return result == ConvertResult.FAILED || result == ConvertResult.FINISHED
    }

    internal fun onFormatterNewData(frame: AudioFrameParams) {
        formattedSamples.add(frame.data)
    }

    /**
     * Only the first holder after construction or reset() decides which segments get formatters.
     */
    override fun addSamples(data: AudioSamplesHolder) {
        initialSamples.add(data)
        if (!isInitialized) {
            isInitialized = true
            formatters = createFormatters(data.timestampSec)
        }
    }

    override fun flush(): List<AudioSamplesHolder> {
        while (initialSamples.isNotEmpty()) {
            if (!flushInternal(initialSamples.remove())) {
                break
            }
        }

        val result = formattedSamples.toList()

        formattedSamples.clear()

        if (currentTimestamp == null) {
            // With no anchor yet, the first output's own timestamp becomes it; with no output the
            // anchor stays unset.
            val timestamp = result.firstOrNull()?.timestampSec ?: return emptyList()
            currentTimestamp = timestamp
        }


        return result.map { data ->
            val currentTimestamp = requireNotNull(this.currentTimestamp)
            // Overwritten for each holder, so it reflects the last one returned: true when that is
            // an empty marker that is not an EOF holder.
            isFinished = data.buffer.capacity() == 0 && data !is FormatterEofHolder

            // Rewind so remaining() measures the whole buffer up to its limit.
            data.buffer.rewind()
            val result = data.createCopy(currentTimestamp)

            // E.g. three 0.1 s outputs with the anchor at 1.0 s get 1.0, 1.1 and 1.2 s, whatever
            // their source timestamps were.
            this.currentTimestamp = currentTimestamp + audioPosToSec(data.buffer.remaining())
            result
        }
    }

    override fun release() {
        initialSamples.iterator().forEach { it.release() }
        initialSamples.clear()

        formattedSamples.iterator().forEach { it.release() }
        formattedSamples.clear()

        formatters.iterator().forEach { it.formatter.clear() }
        formatters.clear()

        formattersToRelease.iterator().forEach { it.clear() }
        formattersToRelease.clear()
    }

    override fun reset(fromPts: Rational?) {
        // fromPts becomes the anchor, and the next addSamples rebuilds formatters from its
        // holder's timestamp.
        currentTimestamp = fromPts
        isFinished = false
        isInitialized = false
        release()
    }

    /**
     * Adds, and on refusal flushes and retries once; returns false only after re-queuing samples
     * at the head.
     */
    private fun addSamples(formatterData: FormatterData, samples: AudioSamplesHolder): Boolean {
        var result: ConvertResult = formatterData.formatter.addSamples(samples)

        return if (isSuccess(result)) {
            flush(formatterData)
            true
        } else {
            result = flush(formatterData)

            when {
                // A finished or failed formatter counts as having consumed the samples; they are
                // not re-queued.
                isFinished(result) -> {
                    true
                }
                isSuccess(result) && isSuccess(formatterData.formatter.addSamples(samples)) -> {
                    flush(formatterData)
                    true
                }
                else -> {
                    initialSamples.addFirst(samples)
                    false
                }
            }
        }
    }

    private fun flush(formatterData: FormatterData): ConvertResult {
        // Without a free queue buffer the formatter is not flushed at all.
        if(queue.availableBuffers == 0) return ConvertResult.RETRY_LATER

        val result = formatterData.formatter.flush()
        if (isFinished(result)) {
            formattersToRelease.add(formatterData.formatter)
            formatters.remove(formatterData)
        }
        return result
    }
}
