/*
 * Mixes several decoded audio sources into one output stream, placing each on a timeline, trimming
 * it and applying speed effects, all driven by an event loop on its own thread. Public calls from
 * other threads (prepare, seekTo, setSpeedEffects, flush, release) drop obsolete queued events and
 * enqueue a PlayerEvent, which run() handles one at a time. Each AudioDecodeWorker belongs to a
 * SingleWorkerTask on a small pool; the task drives decoding while buffers are free and the worker
 * hands decoded frames to processNewFrame. processNewFrame trims and re-stamps frames, routes
 * speed-affected sources through a TrackAudioFormatter, and enqueues the results as
 * OnFrameReceived events that the loop feeds to the AudioSourcesMixer, whose output goes to
 * callback.onNewFrame. Every reconfiguration keeps one order: capture position, cancel tasks, drop
 * queued frames, clear downstream samples, rebuild, then seek, which resubmits the tasks.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

import android.content.Context
import android.os.ParcelUuid
import android.os.Process
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.ext.intValue
import com.fenriro.sdk.core.media.AudioSourcesMixer
import com.fenriro.sdk.core.media.DefaultMediaBufferProvider
import com.fenriro.sdk.core.media.SimpleAudioSamplesHolder
import com.fenriro.sdk.playback.internal.avplayer.audio.AVPlayerMusic.AudioSource
import com.fenriro.sdk.playback.internal.utils.PrioritizedThreadFactory
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.ext.TimeUtils
import com.fenriro.sdk.ve.ext.getNormalPosition
import com.fenriro.sdk.ve.ext.getSpeedPosition
import com.fenriro.sdk.ve.media.AudioDecodeWorkDecodersProvider
import com.fenriro.sdk.ve.media.AudioDecoder
import com.fenriro.sdk.ve.media.BufferQueue
import com.fenriro.sdk.ve.media.TrackAudioFormatter
import com.fenriro.sdk.ve.media.getFormatters
import com.fenriro.sdk.ve.processing.AudioDecodeWorker
import com.fenriro.sdk.ve.processing.AudioFrameParams
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.reflect.KClass

/**
 * Events are processed only once this thread is started, and run() returns only after a Release
 * event.
 */
internal class PlayerInternal(
    private val context: Context,
    private val callback: PlayerCallback,
) : Thread("AVPlayerMusicThread") {

    /**
     * Capacity is Int.MAX_VALUE, so put never blocks; other threads only put, run() takes, and
     * clearPreviousEvents rewrites the contents.
     */
    private val queue: LinkedBlockingQueue<PlayerEvent> = LinkedBlockingQueue(Int.MAX_VALUE)
    private var mixer: AudioSourcesMixer? = null
    /**
     * One provider serves every mixer that recalculateAudioParams creates.
     */
    private val mixerBufferProvider = DefaultMediaBufferProvider(15)

    private val outputFormat = AudioDecoder.Format.DEFAULT
    /**
     * Bytes per sample; times channelCount this is one frame, the unit every trim is rounded to.
     */
    private val sampleSize = TimeUtils.getBytesPerSample(outputFormat.format)
    /**
     * Bytes per second of output: sampleRate × channelCount × sampleSize. For example, 48000 Hz
     * stereo with 2-byte samples gives 192000, so a 3840-byte buffer lasts 3840/192000 = 0.02 s.
     */
    private val timeToPosMultiplier: Rational =
        Rational(outputFormat.sampleRate * outputFormat.channelCount * sampleSize.toLong())

    /**
     * Holds the prepared sources plus AudioSource.END_SOURCE; END_SOURCE gets params and a mixer
     * entry but no decode worker.
     */
    private var audios: List<AudioSource> = emptyList()
    /**
     * Concurrent map because processNewFrame and handleSeekTo replace entries with modified copies
     * while recalculateAudioParams clears and refills it.
     */
    private val audioParams: ConcurrentHashMap<ParcelUuid, SingleAudioParams> = ConcurrentHashMap()
    private val workerIdGenerator = AtomicInteger(0)
    /**
     * Sorted by timeline start; createWorkTasks addresses workers by interleaved index.
     */
    private var allWorkers: List<AudioDecodeWorker> = emptyList()
    private val workerThreads = Executors.newFixedThreadPool(THREADS_COUNT, PrioritizedThreadFactory(Process.THREAD_PRIORITY_BACKGROUND))

    /**
     * Kept in step with currentWorkFutures: finishCurrentWork cancels these tasks and then blocks
     * on those futures.
     */
    private var currentWorkTasks: List<SingleWorkerTask> = emptyList()
    private var currentWorkFutures: List<Future<*>> = emptyList()

    /**
     * Last position handed to handleSeekTo, in normal (not speed-adjusted) time; used as a
     * fallback by getLastPlayedPositionSec.
     */
    private var lastSeekPosition:Rational = Rational()

    private var speedEffects: Iterable<SpeedTimedEffect> = emptyList()
    /**
     * Only speed-affected sources have a formatter; their frames pass through it instead of going
     * straight to the queue.
     */
    private var audioFormatters: Map<ParcelUuid, TrackAudioFormatter> = mapOf()

    /**
     * Drains the queue and puts back only events whose class is not listed, keeping their order.
     * Listed frames have their data released. Listed SeekTo events have their latch counted down,
     * so a waiting caller is not left blocked. Other listed events are simply dropped. With no
     * arguments, only pending frames are removed.
     */
    private fun clearPreviousEvents(vararg eventTypes: KClass<out PlayerEvent> = arrayOf(PlayerEvent.OnFrameReceived::class)) {
        val tempList = mutableListOf<PlayerEvent>()
        queue.drainTo(tempList)

        for (event in tempList) {
            when {
                (event::class in eventTypes) && event is PlayerEvent.OnFrameReceived -> {
                    event.frame.data.release()
                }

                (event::class in eventTypes) && event is PlayerEvent.SeekTo -> {
                    event.latch.countDown()
                }

                !(event::class in eventTypes) -> {
                    queue.put(event)
                }
            }
        }
    }

    /**
     * The worker decodes playUri to outputFormat and reports frames to processNewFrame, where uuid
     * links them to audioParams and audioFormatters.
     */
    private fun createDecoder(audioSource: AudioSource) = AudioDecodeWorker(
        context,
        audioSource.uuid,
        audioSource.playUri,
        outputFormat,
        AudioDecodeWorkDecodersProvider.DEFAULT,
        ::processNewFrame
    )

    /**
     * Spreads allWorkers over at most THREADS_COUNT tasks by interleaving: worker i goes to task i
     * % workersAmount. With 5 workers and 2 tasks, elementsPerChunk is 2 and the remainder is 1,
     * so task 0 gets indices 0, 2, 4 and task 1 gets 1, 3. With no workers, no tasks are made.
     * Formatters are looked up here, so this must follow recalculateAudioParams.
     */
    private fun createWorkTasks() {
        val workersAmount = if(allWorkers.size<THREADS_COUNT) allWorkers.size else THREADS_COUNT
        currentWorkTasks = if (workersAmount > 0) {
            val elementsPerChunk = allWorkers.size / workersAmount
            val elementsPerChunkReminder = allWorkers.size % workersAmount
            val chunks = ArrayList<SingleWorkerTask>(workersAmount)
            for (chunkIdx in 0 until workersAmount) {
                // Each of the first `remainder` tasks takes one extra worker.
                val elementsForCurrentChunk = elementsPerChunk + ((elementsPerChunkReminder >= chunkIdx + 1).intValue())
                val chunk = ArrayList<Pair<AudioDecodeWorker,TrackAudioFormatter?>>(elementsForCurrentChunk)
                for (i in 0 until elementsForCurrentChunk) {
                    val worker = allWorkers[i * workersAmount + chunkIdx]
                    val formatter = audioFormatters[worker.uuid]
                    chunk.add(worker to formatter)
                }
                chunks.add(
                    SingleWorkerTask(
                        workerIdGenerator.incrementAndGet(),
                        chunk
                    )
                )
            }
            chunks
        } else {
            emptyList()
        }
    }

    /**
     * Stops decoding synchronously: cancel wakes every task, get blocks until each run returns,
     * and only then does reset clear the flag so handleSeekTo can submit the same task objects
     * again.
     */
    private fun finishCurrentWork() {
        currentWorkTasks.forEach {
            it.cancel()
        }
        currentWorkFutures.forEach {
            it.get()
        }
        currentWorkTasks.forEach {
            it.reset()
        }
    }

    /**
     * Asks the callback to drop frames it already holds and blocks the loop thread until the
     * callback counts the latch down.
     */
    private fun flushPreviousSamples() {
        val latch = CountDownLatch(1)
        callback.onPreviousFramesCleared(latch)
        latch.await()
    }

    /**
     * Moves the formatter's ready output into the event queue as OnFrameReceived events, but only
     * while its output queue reports free buffers.
     */
    private fun flushSamples(formatter: TrackAudioFormatter, uuid: ParcelUuid) {
        if (formatter.queue!!.availableBuffers> 0) {
            formatter.flush().forEach {
                queue.put(PlayerEvent.OnFrameReceived(AudioFrameParams(uuid, it)))
            }
        }
    }

    /**
     * Resume point in normal time. It is the callback's last played timestamp converted back from
     * speed-adjusted time; failing that, lastSeekPosition; failing that, a default Rational(). A
     * numerator of -1 marks an unknown value at each step.
     */
    private fun getLastPlayedPositionSec(): Rational {
        return callback.provideLastPlayedTimestamp()
            ?.takeIf {
                it.num != -1L
            }
            ?.let {
                speedEffects.getNormalPosition(it)
            }
            ?: lastSeekPosition.takeIf {
                lastSeekPosition.num != -1L
            } ?: Rational()
    }

    private fun handleNewFrame(frame: AudioFrameParams) {
        // The mixer exists only after recalculateAudioParams has run, so before the first prepare
        // the frame is not added.
        mixer?.addSamples(frame.uuid, frame.data)
    }

    /**
     * Rebuilds everything for a new source list. The resume position is read first. Then tasks
     * stop, queued frames and flushes are dropped, and downstream and mixer samples are cleared
     * before the old formatters are released and params, mixer and formatters are rebuilt.
     * handleSeekTo finally restarts the tasks.
     */
    private fun handlePrepare(initialAudios: List<AudioSource>) {
        audios = initialAudios + AudioSource.END_SOURCE

        val lastPlayedPositionSec = getLastPlayedPositionSec()

        finishCurrentWork()
        clearPreviousEvents(PlayerEvent.OnFrameReceived::class, PlayerEvent.Flush::class)
        mixer?.releaseSamples()
        flushPreviousSamples()
        audioFormatters.forEach { (_, formatter) ->
            formatter.release()
        }

        recalculateAudioParams()

        val sourcesMap = audios
            .associateBy {
                it.uuid
            }

        val workersToDestroy = mutableListOf<AudioDecodeWorker>()
        val workersToReuse = mutableListOf<AudioDecodeWorker>()
        // A worker is kept only when its uuid maps to a new source with the same playUri; all
        // others are stopped and released.
        allWorkers.forEach {
            val originalUri = it.sourceUri
            val newSource = sourcesMap[it.uuid]
            val newUri = newSource?.playUri

            if(originalUri!=newUri){
                workersToDestroy.add(it)
            } else {
                workersToReuse.add(it)
            }
        }

        workersToDestroy.forEach {
            it.requestStop()
            it.release()
        }

        // Built from initialAudios, so END_SOURCE gets no worker; sorting fixes the order that
        // createWorkTasks interleaves.
        allWorkers = initialAudios
            .sortedBy {
                it.startOnTimelineMs
            }
            .map { audio ->
                workersToReuse.firstOrNull {
                    it.uuid == audio.uuid
                } ?: createDecoder(audio)
            }
        createWorkTasks()

        handleSeekTo(lastPlayedPositionSec)
    }

    /**
     * Positions every worker and formatter for a normal-time position, resets the mixer to the
     * speed-adjusted equivalent and resubmits the tasks; finishCurrentWork must have stopped them
     * first.
     */
    private fun handleSeekTo(positionSec: Rational) {
        lastSeekPosition = positionSec
        val speedPositionSec = speedEffects.getSpeedPosition(positionSec)

        mixer?.resetPositionTo(speedPositionSec)

        allWorkers.forEach {
            val audioParams = audioParams.getValue(it.uuid)
            // Before its timeline start a source starts at sourceStartSec, past its end it is
            // marked finished, and otherwise the offset into the clip is added. Example: an
            // unaffected clip with timelineStartSec 10 and sourceStartSec 3, sought to speed
            // position 12, seeks to 3 + (12 − 10) = 5.
            val externalSourcePosition = when {
                speedPositionSec < audioParams.timelineStartSec -> {
                    audioParams.sourceStartSec
                }

                speedPositionSec > audioParams.timelineEndSec -> {
                    null
                }

                // For speed-affected sources the offset is measured in normal time from
                // timelineNormalStartSec.
                audioParams.isSpeedAffected -> {
                    audioParams.sourceStartSec + (positionSec - audioParams.timelineNormalStartSec) // get source position with normal speed
                }

                else -> {
                    audioParams.sourceStartSec + (speedPositionSec - audioParams.timelineStartSec)
                }
            }
            if(externalSourcePosition!=null) {
                // The stored sourceStartSec becomes the seek target; processNewFrame then uses it
                // as the origin for output timestamps.
                this.audioParams[it.uuid] = audioParams.copy(sourceStartSec = externalSourcePosition)
                it.seekTo(externalSourcePosition)
            } else {
                it.markAsFinished()
            }
            audioFormatters[it.uuid]?.also { formatter ->
                val seekTo = if (speedPositionSec >= audioParams.timelineStartSec && speedPositionSec <= audioParams.timelineEndSec) {
                    speedPositionSec - audioParams.timelineStartSec
                } else {
                    null
                }
                formatter.reset(seekTo)
            }
        }

        // Submitting the tasks here restarts decoding after finishCurrentWork.
        currentWorkFutures = currentWorkTasks.map {
            workerThreads.submit(it)
        }

        mixer?.flush()
    }

    /**
     * Applies new speed effects with the same teardown as handlePrepare but keeps the existing
     * workers. The position is read before speedEffects is replaced, so getNormalPosition converts
     * it with the effects it was played under.
     */
    private fun handleSpeedEffects(value: Iterable<SpeedTimedEffect>) {

        val lastPlayedPositionSec = getLastPlayedPositionSec()

        finishCurrentWork()

        mixer?.releaseSamples()

        flushPreviousSamples()
        clearPreviousEvents(PlayerEvent.OnFrameReceived::class, PlayerEvent.Flush::class)

        audioFormatters.forEach { (_, formatter) ->
            formatter.release()
        }

        this.speedEffects = value.toList()

        recalculateAudioParams()
        createWorkTasks()

        handleSeekTo(lastPlayedPositionSec)
    }

    /**
     * Trims a decoded frame to its source's play window and re-stamps it relative to
     * sourceStartSec. The result goes through the source's formatter, which flushSamples then
     * drains, or straight into the event queue. Byte offsets come from duration ×
     * timeToPosMultiplier, rounded down to whole frames.
     */
    internal fun processNewFrame(frameParams: AudioFrameParams) {

        val uuid = frameParams.uuid
        val sampleTimeSec = frameParams.data.timestampSec

        val audioParams: SingleAudioParams = audioParams.getValue(uuid)


        val sourceStartTimeSec: Rational = audioParams.sourceStartSec
        val timelineStartTimeSec: Rational = audioParams.playStartSec
        // Holds sourceEndSec, the clip's end in source time.
        val timelineEndTimeSec: Rational = audioParams.sourceEndSec
        val buffer: ByteBuffer = frameParams.data.buffer
        // Buffer bytes divided by bytes per second.
        val sampleDurationSec: Rational = Rational(frameParams.data.buffer.limit().toLong(), timeToPosMultiplier.num)

        val formatter = audioFormatters[uuid]

        // Example at 192000 bytes/s with 4-byte frames: a frame at 1.00 s with playStartSec 1.01
        // skips 0.01 × 192000 = 1920 bytes. That is already a multiple of 4, so the slice starts
        // 1920 bytes in.
        when {
            // If the sample is before start pos then lets handle it
            sampleTimeSec < timelineStartTimeSec -> {
                // duration that last from sample position to start pos in the timeline
                val delta = timelineStartTimeSec.minus(sampleTimeSec)
                // start handling the sample from this pos
                var sourcePos = delta.times(timeToPosMultiplier).toInt()
                // align position for correct channels multiplication
                sourcePos -= sourcePos % (sampleSize * outputFormat.channelCount)
                // check if it's possible to handle any part of the sample
                if (sourcePos < buffer.limit()) {
                    // Calculate new position of the sample
                    val startPos = timelineStartTimeSec - delta + Rational(sourcePos.toLong(), timeToPosMultiplier.num)

                    // Rounding down can put startPos before sourceStartSec. In that case
                    // playStartSec is lowered to startPos, so later frames compare against it, and
                    // this frame gets a default Rational() stamp. Otherwise the frame is stamped
                    // at its offset from sourceStartSec.
                    val newPlayStartTimeSec = if (sourceStartTimeSec > startPos) {
                        this.audioParams[uuid] = audioParams.copy(playStartSec = startPos)
                        Rational()
                    } else {
                        // set start play position but take into account the source start position
                        startPos - sourceStartTimeSec
                    }

                    // change the buffer pos
                    buffer.position(sourcePos)
                    val resultSampleHolder =
                        frameParams.data.createCopy(newPlayStartTimeSec, buffer.slice())
                    formatter?.let {
                        it.addSamples(resultSampleHolder)
                        flushSamples(it, uuid)
                    } ?: run {
                        queue.put(PlayerEvent.OnFrameReceived(AudioFrameParams(uuid, resultSampleHolder)))
                    }
                } else {
                    // The frame lies wholly before the play start, so its buffer is released and
                    // nothing is emitted.
                    frameParams.data.release()
                }
            }

            // If the sample exceeds the end position of the track then lets
            // handle initial part of the sample by similar way with sample that before start pos
            (sampleTimeSec + sampleDurationSec) >= timelineEndTimeSec -> {
                // duration that last from the last timeline position to end of the sample
                val delta = (sampleTimeSec + sampleDurationSec) - timelineEndTimeSec
                // Prepare buffer with actual data only
                var sourcePos = (delta * timeToPosMultiplier).toInt()
                // align position for correct channels multiplication
                sourcePos -= sourcePos % (sampleSize * outputFormat.channelCount)

                // notify that we got the last frame of the stream
                // to do not process all future samples that will be lost
                allWorkers.first {
                    it.uuid == uuid
                }.apply {
                    markAsFinished()
                }

                // check if it's possible to handle any part of the sample
                if (sourcePos < buffer.limit()) {
                    // set actual limit
                    buffer.limit(buffer.limit() - sourcePos)
                    // Only the kept head of the frame is emitted.
                    val resultSampleHolder =
                        frameParams.data.createCopy(sampleTimeSec - sourceStartTimeSec, buffer)
                    formatter?.let {
                        it.addSamples(resultSampleHolder)
                        flushSamples(it, uuid)
                    } ?: run {
                        queue.put(PlayerEvent.OnFrameReceived(AudioFrameParams(uuid, resultSampleHolder)))
                    }

                    // An empty holder follows, stamped where the kept data ends. For example, 9600
                    // kept bytes at 192000 bytes/s adds 0.05 s to the frame's timestamp.
                    val bufferDuration = Rational(buffer.limit().toLong(), timeToPosMultiplier.num)
                    val position = resultSampleHolder.timestampSec + bufferDuration

                    val emptySamples =
                        SimpleAudioSamplesHolder(position, ByteBuffer.allocate(0))
                    formatter?.let {
                        it.addSamples(emptySamples)
                        flushSamples(it, uuid)
                    } ?: run {
                        queue.put(PlayerEvent.OnFrameReceived(AudioFrameParams(uuid, emptySamples)))
                    }

                } else {
                    // The whole frame lies past the end, so its buffer is released; the worker was
                    // already marked finished above.
                    frameParams.data.release()

                }
            }
            // handle whole sample
            else -> {
                // The frame lies fully inside the window, and only its timestamp changes.
                val resultSampleHolder =
                    frameParams.data.createCopy(sampleTimeSec - sourceStartTimeSec, buffer)
                formatter?.let {
                    it.addSamples(resultSampleHolder)
                    flushSamples(it, uuid)
                } ?: run {
                    queue.put(PlayerEvent.OnFrameReceived(AudioFrameParams(uuid, resultSampleHolder)))
                }
            }
        }
    }

    /**
     * Rebuilds audioParams, the mixer and the formatters from audios and speedEffects. Timeline
     * values pass through getSpeedPosition; source values stay source milliseconds, converted to
     * seconds.
     */
    private fun recalculateAudioParams() {
        audioParams.clear()
        audios.partition { it.isSpeedAffected }.let { (affected, nonAffected) ->
            audioParams.putAll(affected.sortedBy {
                it.startOnTimelineMs
            }.map {
                val fixedStartPos = speedEffects.getSpeedPosition(it.startOnTimelineMs)
                // Affected clips span the speed-adjusted length of their range. If
                // getSpeedPosition mapped 10000 ms to 5000 and 14000 to 7000, a 4000 ms clip
                // starting at 10000 would occupy 5–7 s.
                val fixedEffectDuration = speedEffects.getSpeedPosition(it.startOnTimelineMs + it.effectDurationMs) - speedEffects.getSpeedPosition(it.startOnTimelineMs)
                it.uuid to SingleAudioParams(
                    sourceStartSec = Rational(it.startOnSourceMs, 1000),
                    playStartSec = Rational(it.startOnSourceMs, 1000),
                    sourceEndSec = Rational(it.startOnSourceMs + it.effectDurationMs, 1000),
                    timelineStartSec = Rational(fixedStartPos, 1000),
                    timelineEndSec = Rational(fixedStartPos + fixedEffectDuration, 1000),
                    timelineNormalStartSec = Rational(it.startOnTimelineMs, 1000),
                    volume = it.volume,
                    isSpeedAffected = true
                )
            })
            // Unaffected clips only move their start and keep effectDurationMs, so in the example
            // above they would occupy 5–9 s; their normal start equals the shifted start.
            audioParams.putAll(nonAffected.map {
                val fixedStartPos = speedEffects.getSpeedPosition(it.startOnTimelineMs)
                it.uuid to SingleAudioParams(
                    sourceStartSec = Rational(it.startOnSourceMs, 1000),
                    playStartSec = Rational(it.startOnSourceMs, 1000),
                    sourceEndSec = Rational(it.startOnSourceMs + it.effectDurationMs, 1000),
                    timelineStartSec = Rational(fixedStartPos, 1000),
                    timelineEndSec = Rational(fixedStartPos + it.effectDurationMs, 1000),
                    timelineNormalStartSec = Rational(fixedStartPos, 1000),
                    volume = it.volume,
                    isSpeedAffected = false
                )
            })
        }


        // A new mixer each time, with one source per params entry placed at its timeline start for
        // its timeline length.
        mixer = AudioSourcesMixer(
            audioParams.map {
                AudioSourcesMixer.Source(
                    it.key,
                    it.value.timelineStartSec,
                    it.value.timelineEndSec - it.value.timelineStartSec,
                    it.value.volume
                )
            },
            mixerBufferProvider,
            callback::onNewFrame
        )

        // Only affected sources get formatters; processNewFrame and createWorkTasks look them up
        // by uuid.
        audioFormatters = speedEffects.getFormatters(audios.filter {
            it.isSpeedAffected
        })
    }

    /**
     * Final teardown: workers are asked to stop before tasks are cancelled and joined, then the
     * pool shuts down, mixer samples are dropped, the callback is notified, and formatters and
     * workers are released.
     */
    private fun releaseInternal() {
        allWorkers.forEach(AudioDecodeWorker::requestStop)
        finishCurrentWork()
        workerThreads.shutdown()
        mixer?.releaseSamples()
        callback.onReleased()
        audioFormatters.forEach { (_, formatter) ->
            formatter.release()
        }
        allWorkers.forEach(AudioDecodeWorker::release)
    }

    /**
     * The loop applies this only while the mixer waits for a buffer.
     */
    fun flush() {
        queue.put(PlayerEvent.Flush)
    }

    /**
     * Drops pending frames, older prepares and flushes so that only the newest prepare runs;
     * pending seeks stay and run first.
     */
    fun prepare(audios: List<AudioSource>) {
        clearPreviousEvents(
            PlayerEvent.OnFrameReceived::class,
            PlayerEvent.Prepare::class,
            PlayerEvent.Flush::class
        )
        queue.put(PlayerEvent.Prepare(audios))
    }

    /**
     * Drops pending frames, prepares, flushes and seeks, releasing the seek latches; a pending
     * SetSpeedEffects stays ahead of Release.
     */
    fun release() {
        clearPreviousEvents(
            PlayerEvent.OnFrameReceived::class,
            PlayerEvent.Prepare::class,
            PlayerEvent.SeekTo::class,
            PlayerEvent.Flush::class
        )
        queue.put(PlayerEvent.Release)
    }

    override fun run() {
        while (true) {
            val event = queue.take()
            when {
                event is PlayerEvent.OnFrameReceived -> {
                    handleNewFrame(event.frame)
                }

                event is PlayerEvent.Flush -> {
                    // When the mixer is not waiting for a buffer, the event does nothing.
                    mixer?.takeIf {
                        it.isWaitingForBuffer
                    }?.flush()
                }

                event is PlayerEvent.SeekTo -> {

                    // Order matters: tasks stop before queued frames are dropped, and downstream
                    // samples are cleared before the caller's latch is released.
                    finishCurrentWork()

                    clearPreviousEvents()

                    // prepare last rendered frame to flush
                    flushPreviousSamples()

                    mixer?.releaseSamples()
                    event.latch.countDown()
                    // A negative timestamp skips handleSeekTo, so the tasks stay stopped until a
                    // later seek, prepare or speed change.
                    callback.provideNextTimestamp().takeIf {
                        it.num >= 0
                    }?.let {
                        handleSeekTo(it)
                    }
                }

                event is PlayerEvent.Prepare -> {
                    handlePrepare(event.audios)
                }

                event is PlayerEvent.SetSpeedEffects -> {
                    handleSpeedEffects(event.effects)
                }

                event is PlayerEvent.Release -> {
                    releaseInternal()
                    break
                }
            }
        }
    }

    /**
     * Drops pending frames, earlier seeks (counting their latches down) and flushes, and stops the
     * callback's pending timestamp retrieval. It then queues a seek whose latch the loop counts
     * down once old samples are cleared.
     */
    fun seekTo(latch: CountDownLatch) {
        clearPreviousEvents(
            PlayerEvent.OnFrameReceived::class,
            PlayerEvent.SeekTo::class,
            PlayerEvent.Flush::class
        )

        callback.cancelNextTimestampRetrieving()

        queue.put(PlayerEvent.SeekTo(latch))
    }

    /**
     * Only pending frames are dropped; other queued events still run before the speed change.
     */
    fun setSpeedEffects(value: Iterable<SpeedTimedEffect>) {
        clearPreviousEvents()
        queue.put(PlayerEvent.SetSpeedEffects(value))
    }

    companion object {
        /**
         * The task id is appended to this prefix in SingleWorkerTask.run.
         */
        private const val WORKER_THREAD_NAME = "PlayerInternalWorker_thread_"
        /**
         * Caps both the pool size and the number of tasks.
         */
        private const val THREADS_COUNT:Int = 2
    }

    /**
     * Decode loop for one chunk of workers. It sleeps while no queue in the chunk has free buffers
     * and is woken by QueueCallback or cancel. It must be cancelled, joined and reset before it is
     * submitted again.
     */
    inner class SingleWorkerTask(val id:Int, private val chunk: List<Pair<AudioDecodeWorker,TrackAudioFormatter?>>) :Runnable {

        /**
         * Written by the loop thread and read by the pool thread.
         */
        @Volatile
        private var isCanceled: Boolean = false

        /**
         * Count of queues in the chunk, decoders and formatter queues alike, that currently have a
         * free buffer; zero makes run wait.
         */
        private val isAnyBufferAvailable =  AtomicInteger(0)

        private val lock = ReentrantLock()
        private val acquiredBuffersCondition = lock.newCondition()

        /**
         * The flag is set before signalling under the lock. Because run rechecks it while holding
         * the lock, a task about to wait cannot miss the cancel.
         */
        fun cancel(){
            isCanceled = true
            lock.withLock {
                acquiredBuffersCondition.signalAll()
            }
        }

        /**
         * Call only after this task's future has completed.
         */
        fun reset(){
            isCanceled = false
        }

        override fun run() {
            // Pool threads are reused, so the name is set on every run.
            Thread.currentThread().name = WORKER_THREAD_NAME + id

            if(chunk.isEmpty()) return

            // Each pair adds 1 for a decoder with free buffers and 1 for a formatter queue with
            // free buffers; a decoder with 3 free and a formatter queue with none add 1.
            isAnyBufferAvailable.set(chunk.sumOf {
                val decoder = it.first
                val freeDecoderBuffers = (decoder.availableBuffers > 0).intValue()
                val freeFormatterBuffers = ((it.second?.queue?.availableBuffers)?:0 >0).intValue()
                return@sumOf freeDecoderBuffers+freeFormatterBuffers
            })

            val queuesWithCallbacks = mutableListOf<Pair<BufferQueue,BufferQueue.Callback>>()
            chunk.forEach {
                val decoder = it.first
                val formatter = it.second

                // Each callback starts from the queue's current free count, so its first
                // transition is counted correctly.
                decoder.setBufferQueueStatusCallback(QueueCallback(decoder.availableBuffers))

                if (formatter != null) {
                    formatter.queue?.also { queue->
                        val callback = QueueCallback(queue.availableBuffers)
                        queue.addCallback(callback)
                        queuesWithCallbacks.add(queue to callback)
                    }
                }
            }

            // Pairs are visited in turn and a pair with nothing free is passed over; the task
            // blocks only when the count is zero.
            var idx = 0
            while (!isCanceled) {

                if(!isCanceled) {
                    if (isAnyBufferAvailable.get() == 0) {
                        lock.withLock {
                            while (!isCanceled && isAnyBufferAvailable.get() == 0) {
                                acquiredBuffersCondition.await()
                            }
                        }
                    }
                }

                if(isCanceled) break

                val pair = chunk[idx]
                val decoder = pair.first
                val formatter = pair.second

                // Finished formatters are skipped; otherwise ready output is drained into the
                // event queue before more is decoded.
                if(formatter!=null && !formatter.isFinished) {
                    flushSamples(
                        formatter,
                        decoder.uuid
                    )
                }


                if(decoder.availableBuffers>0) {
                    decoder.decode()
                }

                idx++
                idx %= chunk.size
            }

            // Callbacks are detached on exit so the finished task no longer changes the count.
            chunk.forEach {
                it.first.setBufferQueueStatusCallback(null)
            }

            queuesWithCallbacks.forEach {
                it.first.removeCallback(it.second)
            }
        }

        /**
         * Turns free-buffer reports into changes of the shared count: +1 when a queue goes from
         * zero to nonzero, −1 when it drops to zero, and nothing otherwise. Starting at 0, reports
         * of 2, 1 and 0 give +1, no change and −1. Waiters are woken after a change that leaves
         * the count positive.
         */
        inner class QueueCallback(initialBuffersCount:Int) : BufferQueue.Callback{
            @Volatile
            private var prevValue:Int = initialBuffersCount
            override fun onBufferQueueStatusUpdated(freeBuffers: Int) {
                if(prevValue == 0 && freeBuffers !=0 || prevValue != 0 && freeBuffers == 0) {
                    val delta = if (freeBuffers == 0) {
                        -1
                    } else {
                        1
                    }
                    if (isAnyBufferAvailable.addAndGet(delta) > 0) {
                        lock.withLock {
                            acquiredBuffersCondition.signalAll()
                        }
                    }
                }
                prevValue = freeBuffers
            }
        }

    }
}
