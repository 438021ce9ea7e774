/*
 * Mixes timestamped PCM sample buffers from several sources into output buffers passed to
 * onNewData. Each source sits on a shared timeline at its startSec and is scaled by its volume.
 * addSamples queues data per source and calls flush, which runs processAudio until it returns
 * null. flush then fills stretches where no source is active with silent buffers. Output buffers
 * are borrowed from bufferProvider by index and handed back once every reference is released.
 * currentTimestampSec tracks how far output has advanced and decides which sources count as
 * active; a zero-capacity buffer marks the end of a source.
 */
package com.fenriro.sdk.core.media

import android.os.ParcelUuid
import com.fenriro.sdk.core.data.AudioSamplesMixer
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.ext.max
import com.fenriro.sdk.core.ext.min
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Sources are keyed by uuid, so a repeated uuid leaves only the last such Source.
 */
class AudioSourcesMixer @JvmOverloads constructor(
    sources: List<Source>,
    private val bufferProvider: MediaBufferProvider = DefaultMediaBufferProvider(5),
    private val onNewData: (data: AudioSamplesHolder) -> Unit,
) {
    /**
     * Output holder backed by provider slot dataIndex; the slot goes back to the provider only
     * when the shared refCount drops to zero.
     */
    inner class SamplesResult(
        override val timestampSec: Rational,
        override val buffer: ByteBuffer,
        private val dataIndex: Int,
        private val refCount: AtomicInteger = AtomicInteger(1)
    ) : AudioSamplesHolder {

        /**
         * Each extra reference taken here needs its own matching release.
         */
        override fun createNewReference(): AudioSamplesHolder {
            refCount.incrementAndGet()
            return super.createNewReference()
        }

        override fun release() {
            if (refCount.decrementAndGet() == 0) {
                bufferProvider.release(dataIndex)
            }
        }

        /**
         * The copy shares the original's slot index and counter.
         */
        override fun createCopy(timestampSec: Rational, buffer: ByteBuffer) =
            SamplesResult(timestampSec, buffer, dataIndex, refCount)
    }

    data class Source @JvmOverloads constructor(
        val uuid: ParcelUuid = ParcelUuid(UUID.randomUUID()),
        val startSec: Rational = Rational(),
        val durationSec: Rational = UNSPECIFIED_DURATION,
        val volume: Float
    )

    var currentTimestampSec: Rational = Rational()
        private set
    var isWaitingForBuffer: Boolean = false
        private set

    /**
     * Bytes per frame; byte lengths are rounded down to whole multiples of this.
     */
    private val sampleSize = RecordingParams.getAudioFormatBytes() * RecordingParams.getChannelCount()
    private val audioSources: Map<ParcelUuid, Source> = sources.associateBy { it.uuid }
    private val audioDataHolder: Map<ParcelUuid, LinkedList<AudioSamplesHolder>> =
        sources.associate { it.uuid to LinkedList<AudioSamplesHolder>() }
    /**
     * True only for exactly one source whose volume is exactly 1f.
     */
    private val shouldSkipProcessing = sources.singleOrNull()?.volume == 1f

    fun addSamples(uuid: ParcelUuid, buffer: ByteBuffer, timestampSec: Rational) =
        addSamples(uuid, SimpleAudioSamplesHolder(timestampSec, buffer))

    /**
     * getValue throws for a uuid not given at construction. Output can be emitted synchronously
     * from inside this call.
     */
    fun addSamples(uuid: ParcelUuid, data: AudioSamplesHolder) {
        audioDataHolder.getValue(uuid).add(data)
        flush()
    }

    /**
     * Releases every queued holder and empties each queue.
     */
    fun releaseSamples() = audioDataHolder.forEach { (_, u) ->
        u.forEach { it.release() }
        u.clear()
    }

    fun resetPositionTo(positionSec: Rational) {
        currentTimestampSec = positionSec
    }

    /**
     * Silence is tried only after mixing has drained. A second pass follows because the advanced
     * timestamp may make a source active.
     */
    fun flush() {
        flushInternal()
        if (sendEmptySamplesIfNeeded()) {
            flushInternal()
        }
    }

    private fun flushInternal() {
        while (true) {
            onNewData(processAudio() ?: break)
        }
    }

    /**
     * Returns null when no buffer is available (setting isWaitingForBuffer), when nothing is
     * queued, or when shouldProcessAudio refuses.
     */
    private fun processAudio(): AudioSamplesHolder? {
        if (!bufferProvider.isAvailable()) {
            isWaitingForBuffer = true
            return null
        } else {
            isWaitingForBuffer = false
        }

        if (audioDataHolder.values.any { it.isNotEmpty() } && shouldProcessAudio()) {
            // A single source at full volume is passed through without mixing
            if (shouldSkipProcessing) {
                // The popped holder is emitted shifted by the source start, e.g. data at 1.5 s
                // from a source starting at 2 s comes out at 3.5 s.
                with(audioDataHolder.entries.first()) {
                    with(value.pop()) {
                        return createCopy(
                            timestampSec + audioSources.getValue(key).startSec
                        )
                    }
                }
            }

            // Long.MAX_VALUE is a sentinel; if no source contributes, the check below returns
            // null.
            var startTimestamp = Rational(Long.MAX_VALUE)
            var endTimestamp = Rational(Long.MAX_VALUE)
            audioDataHolder.forEach { (uuid, u) ->
                if (u.isEmpty() || u.first.isEofSignal()) {
                    return@forEach
                }
                with(audioSources.getValue(uuid)) {
                    // Earliest unconsumed sample across sources; position() covers holders partly
                    // consumed by an earlier call.
                    startTimestamp = min(
                        u.first.timestampSec + startSec + audioBufferPosition2Time(u.first.buffer.position()),
                        startTimestamp
                    )
                    // Smallest end of each source's last non-EOF holder, so output never runs past
                    // data that any contributing source has supplied.
                    endTimestamp = min(
                        u.last { !it.isEofSignal() }.let {
                            it.timestampSec + startSec + audioBufferPosition2Time(
                                it.buffer.limit()
                            )
                        },
                        endTimestamp
                    )
                }
            }
            if (startTimestamp.num == Long.MAX_VALUE) {
                return null
            }

            // Caps output at MAX_BUFFER_SIZE bytes; at 48000 Hz with 4-byte frames that is 32000 /
            // 192000 = 1/6 s.
            val endBufferSec = min(
                startTimestamp + audioBufferPosition2Time(MAX_BUFFER_SIZE),
                endTimestamp
            )

            // Rounded down to whole frames, e.g. 32002 bytes with 4-byte frames becomes 32000.
            val lengthBytes =
                (audioTime2BufferPosition(endBufferSec - startTimestamp))
                    .toInt()
                    .let { it - it % sampleSize }

            if (lengthBytes <= 0) {
                return null
            }
            val (index, dataName) = bufferProvider.provide(lengthBytes)
            dataName.apply {
                limit(lengthBytes)
                rewind()
                AudioSamplesMixer.erase(this)
                audioDataHolder.forEach { (uuid, u) ->
                    with(u.firstOrNull() ?: return@forEach) {
                        with(audioSources.getValue(uuid)) {
                            val timePos =
                                timestampSec + startSec + audioBufferPosition2Time(buffer.position())
                            // A source whose next data starts after the output window is skipped
                            // this round.
                            if (timePos <= endBufferSec) {
                                // Offset in the output where this source begins, frame-aligned and
                                // clamped to 0.
                                val bufferPlayerPos =
                                    (audioTime2BufferPosition(timePos - startTimestamp))
                                        // Alignment: first bits may be not equal to 0
                                        .toInt()
                                        .let { it - it % sampleSize }
                                        .let { if (it < 0) 0 else it }
                                position(bufferPlayerPos)
                                val iterator = u.iterator()
                                while (iterator.hasNext()) {
                                    val audioSamplesData = iterator.next()
                                    if (!audioSamplesData.isEofSignal()) {
                                        // Volume becomes an integer out of 256, so 0.5 gives 128.
                                        AudioSamplesMixer.mixSamples(
                                            audioSamplesData.buffer,
                                            dataName,
                                            (this@AudioSourcesMixer.audioSources.getValue(uuid).volume * MAX_VOLUME).roundToInt(),
                                        )
                                        // Holders with no bytes left are released and dropped.
                                        // Partly used ones stay at the head, and their position is
                                        // read on the next call.
                                        if (!audioSamplesData.buffer.hasRemaining()) {
                                            audioSamplesData.release()
                                            iterator.remove()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                rewind()
            }

            // The timeline advances by exactly the emitted length.
            currentTimestampSec = startTimestamp + audioBufferPosition2Time(dataName.limit())
            return SamplesResult(startTimestamp, dataName, index)
        }
        return null
    }

    /**
     * True only if at least one source is active at currentTimestampSec and every active source
     * has queued non-EOF data. Mixing therefore waits for all active sources.
     */
    private fun shouldProcessAudio(): Boolean {
        val activeSources = audioDataHolder.entries.filter {
            val audioSource = audioSources.getValue(it.key)
            val startSec = audioSource.startSec
            startSec <= currentTimestampSec
                    && (audioSource.durationSec == UNSPECIFIED_DURATION
                    || (startSec + getAdjustedDuration(audioSource) >= currentTimestampSec
                    && !(it.value.singleOrNull()?.isEofSignal() ?: false)))
        }

        return activeSources.isNotEmpty() && activeSources.all {
            it.value.any { s -> !s.isEofSignal() }
        }
    }

    /**
     * Fills the gap between the latest finished source and the next one to start. For sources
     * covering [0,2) and from 5 s, at 2 s it emits silence up to 5 s. Returns true when it emits.
     */
    private fun sendEmptySamplesIfNeeded(): Boolean {
        // silence is needed only while no source is active
        if (audioSources.values.any {
                val durationSec = getAdjustedDuration(it)
                currentTimestampSec >= it.startSec &&
                        (durationSec == UNSPECIFIED_DURATION ||
                                currentTimestampSec < it.startSec + durationSec)
            }) {
            return false
        }

        var startSec = currentTimestampSec
        var endSec = Rational(Long.MAX_VALUE)
        audioSources.values.forEach {
            val sourceEndSec = it.startSec + getAdjustedDuration(it)
            if (sourceEndSec <= currentTimestampSec) {
                startSec = max(startSec, sourceEndSec)
            }
            if (it.startSec > currentTimestampSec) {
                endSec = min(endSec, it.startSec)
            }
        }

        // With no upcoming source there is no known end, so nothing is filled.
        if (endSec.num == Long.MAX_VALUE || startSec >= endSec) {
            return false
        }

        sendEmptySamples(startSec, endSec)
        return true
    }

    /**
     * Once an EOF marker is queued, its timestamp replaces the declared duration.
     */
    private fun getAdjustedDuration(it: Source): Rational =
        audioDataHolder[it.uuid]?.lastOrNull()?.run {
            if (isEofSignal()) {
                timestampSec
            } else {
                null
            }
        } ?: it.durationSec

    /**
     * A zero-capacity buffer is the end-of-source marker.
     */
    private fun AudioSamplesHolder.isEofSignal() = buffer.capacity() == 0

    /**
     * Chunks are stamped from currentTimestampSec. If the provider runs dry the loop stops,
     * leaving the rest for a later flush.
     */
    private fun sendEmptySamples(startSec: Rational, endSec: Rational) {
        isWaitingForBuffer = false
        var needBytes =
            (audioTime2BufferPosition(endSec - startSec)).toInt()

        while (needBytes >= sampleSize) {
            if (!bufferProvider.isAvailable()) {
                isWaitingForBuffer = true
                break
            }
            // For example, 70000 bytes with 4-byte frames go out as 32000, 32000 and 6000.
            val lengthBytes = min(MAX_BUFFER_SIZE, needBytes).let { it - it % sampleSize }
            val (index, dataName) = bufferProvider.provide(lengthBytes)
            dataName.apply {
                rewind()
                AudioSamplesMixer.erase(this)
                val timeDiff = audioBufferPosition2Time(lengthBytes)
                needBytes -= lengthBytes
                // flip
                limit(lengthBytes)
                rewind()

                val result = SamplesResult(currentTimestampSec, this, index)
                currentTimestampSec += timeDiff
                onNewData(result)
            }
        }
    }

    /**
     * Bytes divided by (sample rate × frame size); 192000 bytes at 48000 Hz with 4-byte frames is
     * 1 s.
     */
    private fun audioBufferPosition2Time(posBytes: Int): Rational =
        Rational(
            posBytes.toLong(),
            RecordingParams.getAudioSampleRate() * sampleSize.toLong()
        )

    private fun audioTime2BufferPosition(timeSec: Rational): Rational =
        timeSec * Rational(RecordingParams.getAudioSampleRate().toLong() * sampleSize)

    companion object {
        // Sentinel for a source with no set end.
        private val UNSPECIFIED_DURATION = Rational(-1, 1)
        const val MAX_BUFFER_SIZE: Int = 32000

        // Volume 1.0 maps to this value.
        private const val MAX_VOLUME: Int = 256
    }
}
