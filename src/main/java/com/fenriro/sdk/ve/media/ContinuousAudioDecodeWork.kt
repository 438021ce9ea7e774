/*
 * Decodes several music tracks on parallel threads, trims each to its source window and mixes them
 * onto one timeline, handing mixed samples to onNewData. Worker callbacks trim and retime each
 * frame in onNewFrameReceived, optionally pass it through a per-track formatter, and put it on a
 * queue. decode() runs the threads and drains that queue into the mixer until all threads have
 * exited and the queue is empty, then flushes or discards the mixer and releases everything.
 * requestStop() may come from another thread and turns later output into releases.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.os.ParcelUuid
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.core.media.AudioSourcesMixer
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.ext.TimeUtils
import com.fenriro.sdk.ve.processing.AudioDecodeWorker
import com.fenriro.sdk.ve.processing.AudioFrameParams
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Decodes audio from a list of [MusicEffect]s continuously until all [MusicEffect]s are
 * done decoding. These are then mixed down using [AudioSourcesMixer].
 */
internal class ContinuousAudioDecodeWork(
    context: Context,
    audios: List<MusicEffect>,
    private val onNewData: (AudioSamplesHolder) -> Unit,
    private val audioFormatters: Map<ParcelUuid, TrackAudioFormatter> = emptyMap(),
) {
    /**
     * Set by requestStop from another thread and read by decode and processSamples.
     */
    @Volatile
    var isStopRequested: Boolean = false
        private set
    /**
     * Sources are placed by timeline start and duration in seconds; output passes through
     * processSamples so it can be dropped after a stop.
     */
    private val mixer: AudioSourcesMixer = AudioSourcesMixer(
        audios.map { audio ->
            AudioSourcesMixer.Source(
                uuid = audio.uuid,
                startSec = Rational(audio.startOnTimelineMs, 1000L),
                durationSec = Rational(audio.effectDurationMs, 1000L),
                volume = audio.volume,
            )
        },
        onNewData = ::processSamples
    )
    /**
     * Carries frames from the decode threads to the thread running decode.
     */
    private val queue: BlockingQueue<AudioFrameParams> = LinkedBlockingQueue()
    private val outputFormat = AudioDecoder.Format(
        format = RecordingParams.getAudioFormatEncoding(),
        channelCount = RecordingParams.getChannelCount(),
        sampleRate = RecordingParams.getAudioSampleRate(),
    )
    /**
     * Per-track window in source seconds. adjustedStartSec starts at startSec and is subtracted
     * from frame timestamps; a trimmed first frame shifts it once to absorb the rounding of its
     * trimmed byte count.
     */
    private val audioParams = audios.map {
        it.uuid to SingleAudioParams(
            startSec = Rational(it.startOnSourceMs, 1000L),
            endSec = Rational(
                it.startOnSourceMs + it.normalSpeedEffectDurationMs,
                1000L
            ),
            adjustedStartSec = Rational(it.startOnSourceMs, 1000L),
        )
    }.toMap().toMutableMap()
    private val sampleSize = TimeUtils.getBytesPerSample(outputFormat.format)
    /**
     * Bytes per second; for example 48000 Hz, 2 channels and 2-byte samples give 192000.
     */
    private val timeToPosMultiplier = Rational(
        outputFormat.sampleRate * outputFormat.channelCount.toLong() * sampleSize
    )
    private val allWorkers: Map<ParcelUuid, AudioDecodeWorker>

    // create even split for all the workers
    private val workerChunks: List<MutableList<AudioDecodeWorker>>

    init {
        val workers = audios
            .sortedBy { it.startOnTimelineMs } // place workers in an ascending order of [MusicEffect.startOnTimelineMs]
            .map { audio ->
                val worker = AudioDecodeWorker(
                    context = context,
                    uuid = audio.uuid,
                    sourceUri = audio.playUri,
                    outputFormat = outputFormat,
                    decodersProvider = AudioDecodeWorkDecodersProvider.DEFAULT,
                    onFrameAvailable = ::onNewFrameReceived,
                )
                worker.seekTo(Rational(audio.startOnSourceMs, 1000L))
                return@map worker
            }
        allWorkers = workers.associateBy { it.uuid }

        workerChunks = run {
            // Processors minus two, but at least two, at most the track count and at least one, so
            // an empty list still yields one empty chunk.
            val workersCount = maxOf(
                MIN_THREADS_COUNT,
                Runtime.getRuntime().availableProcessors() - MIN_THREADS_COUNT
            ).coerceAtMost(workers.size).coerceAtLeast(1)

            val itemsPerWorker = workers.size / workersCount
            var remainder = workers.size % workersCount
            (0 until workersCount).map {
                // The first remainder chunks take one extra, and chunk it holds workers it,
                // it+workersCount and so on: 5 workers in 2 chunks give 0, 2, 4 and 1, 3.
                val workerItemCount = itemsPerWorker + if (remainder >= it + 1) {
                    1
                } else {
                    0
                }
                return@map (0 until workerItemCount).map { i ->
                    workers[i * workersCount + it]
                }.toMutableList()
            }
        }
    }

    private fun flushSamples(formatter: TrackAudioFormatter, uuid: ParcelUuid) {
        val samples = formatter.flush()
        for (audioSample in samples) {
            queue.put(AudioFrameParams(uuid, audioSample))
        }
    }

    /**
     * Runs on a decode thread for each frame: keeps only the bytes inside startSec..endSec,
     * restamps them relative to adjustedStartSec, and queues them directly or through the
     * formatter; a frame with nothing left is released.
     */
    private fun onNewFrameReceived(params: AudioFrameParams) {
        val audioParams = audioParams.getValue(params.uuid)
        val frameStartSec = params.data.timestampSec
        val trimProgramSec = audioParams.startSec
        val trimProgramEndSec = audioParams.endSec
        val eventBuffer = params.data.buffer
        // Duration in seconds: bytes divided by bytes per second.
        val eventBufferSizeMicro = Rational(params.data.buffer.limit().toLong(), timeToPosMultiplier.num)

        val paramsToProcess = when {
            eventBuffer.capacity() == 0 -> {
                params.data.createCopy(
                    timestampSec = frameStartSec - audioParams.adjustedStartSec,
                    buffer = eventBuffer,
                )
            }

            frameStartSec < trimProgramSec -> {
                // trim frame or skip if it's out of bounds of [trimProgramSec..trimProgramEndSec]
                val bytesToSkip = ((trimProgramSec - frameStartSec) * timeToPosMultiplier)
                    .toInt()
                    .let { it - (it % (sampleSize * outputFormat.channelCount)) }
                // Skipped bytes are rounded down to whole frames of sample size times channels. At
                // 192000 bytes/s, a frame at 0.99 s with startSec 1.0 skips 1920 bytes and
                // adjustedStartSec stays 1.0; any rounded-off bytes instead move adjustedStartSec
                // back by their duration so later frames line up.
                if (bytesToSkip < eventBuffer.limit()) {
                    this.audioParams[params.uuid] = audioParams.copy(
                        adjustedStartSec = audioParams.adjustedStartSec
                            .minus(trimProgramSec - frameStartSec)
                            .plus(Rational(bytesToSkip.toLong(), timeToPosMultiplier.num))
                    )
                    val newBuffer = eventBuffer.apply { position(bytesToSkip) }.slice()
                    params.data.createCopy(
                        timestampSec = Rational(),
                        buffer = newBuffer
                    )
                } else {
                    null
                }
            }

            frameStartSec + eventBufferSizeMicro < trimProgramEndSec -> {
                params.data.createCopy(
                    timestampSec = frameStartSec - audioParams.adjustedStartSec,
                    buffer = eventBuffer
                )
            }

            else -> {
                // trim frame or skip if it's out of bounds of [trimProgramSec..trimProgramEndSec]
                allWorkers.getValue(params.uuid).requestStop()
                // The first frame reaching endSec stops this track's worker; its overshoot,
                // rounded down to whole frames, is cut by lowering the limit, or the frame is
                // dropped if it lies wholly past endSec.
                val bytesToSkip = (frameStartSec + eventBufferSizeMicro - trimProgramEndSec)
                    .times(timeToPosMultiplier).toInt()
                    .let { it - (it % (sampleSize * outputFormat.channelCount)) }
                if (bytesToSkip < eventBuffer.limit()) {
                    eventBuffer.limit(eventBuffer.limit() - bytesToSkip)
                    params.data.createCopy(
                        timestampSec = frameStartSec - audioParams.adjustedStartSec,
                        buffer = eventBuffer
                    )
                } else {
                    null
                }
            }
        }

        if (paramsToProcess != null) {
            val formatter = audioFormatters[params.uuid]
            if (formatter != null) {
                formatter.addSamples(paramsToProcess)
                flushSamples(formatter, params.uuid)
            } else {
                queue.put(
                    AudioFrameParams(
                        params.uuid,
                        paramsToProcess,
                    )
                )
            }
        } else {
            // Releases frames that trimming left empty, since nothing downstream takes them.
            params.data.release()
        }
    }

    private fun processSamples(data: AudioSamplesHolder) {
        if (isStopRequested.not()) {
            onNewData(data)
        } else {
            data.release()
        }
    }

    fun decode() {
        val audioThreads = mutableListOf<Thread>()
        for (workThread in workerChunks) {
            val audioThread = Thread {
                while (workThread.isNotEmpty()) {
                    // A worker leaves its chunk only when decode returns something other than
                    // PAUSED and its formatter, read before that decode, is finished or absent;
                    // otherwise it is retried on the next pass.
                    workThread.removeAll {
                        val formatter = audioFormatters[it.uuid]
                        if (formatter != null) {
                            flushSamples(formatter, it.uuid)
                        }

                        val isFormatterFinished = formatter?.isFinished
                            ?: true
                        val playResult = it.decode()

                        return@removeAll playResult != MediaDecoder.PlayResult.PAUSED && isFormatterFinished
                    }
                }
            }.apply {
                start()
            }
            audioThreads.add(audioThread)
        }

        while (true) {
            // Checked before polling: once all threads are dead their frames are already queued,
            // so an empty poll then means nothing remains.
            val allThreadsFinished = audioThreads.none { it.isAlive }
            val params = queue.poll()
            if (params != null) {
                mixer.addSamples(
                    uuid = params.uuid,
                    data = params.data
                )
                continue
            }

            // All threads finished and data queue is empty - exit the loop.
            if (allThreadsFinished) {
                break
            }
        }

        // After a stop, buffered mixer samples are released instead of flushed to onNewData.
        if (isStopRequested.not()) {
            mixer.flush()
        } else {
            mixer.releaseSamples()
        }

        allWorkers.values.forEach {
            it.release()
        }
        audioFormatters.values.forEach {
            it.release()
        }
    }

    /**
     * Mixer output is dropped from now on; decode still drains the queue and releases all
     * resources.
     */
    fun requestStop() {
        isStopRequested = true
        allWorkers.values.forEach {
            it.requestStop()
        }
    }

    companion object {
        private const val MIN_THREADS_COUNT = 2
    }
}
