/*
 * Plays an ordered list of video ranges by keeping one decoder worker per range (two for a single
 * range) and turning their decoded output into timed frames for a frame listener. Each worker's
 * callback posts a SendDecodedData message to the handler. shouldProcessMessage filters messages,
 * handlePlayerMessage routes them, and getPresentationTimestampUs maps each item to a source
 * timestamp or a negative event code. Accepted frames are reposted as SendDrawFrame at a monotonic
 * deadline paced by speed and the sync object, then drawn and released. The state shared across
 * calls is currentDecoderIndex, the previousPresentUs/previousMonoUs timeline, seekPositionUs and
 * the pause time; setVideoRanges must run before seekTo has any effect.
 */
package com.fenriro.sdk.playback.internal.avplayer.video

import android.content.Context
import android.opengl.GLES20
import android.util.Size

import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.PlayerState
import com.fenriro.sdk.playback.internal.PlayerVideoFrameListener
import com.fenriro.sdk.playback.internal.avplayer.MonotonicClock
import com.fenriro.sdk.playback.internal.avplayer.sync.AVVideoPlayerSync
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.media.DecodeParams
import com.fenriro.sdk.ve.media.MediaGLUtils
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.processing.DecodedData
import com.fenriro.sdk.ve.processing.VideoDecoderWorker

import java.lang.ref.WeakReference
import java.util.Arrays

import kotlin.math.roundToLong
import kotlin.properties.Delegates

/**
 * Video player implementation
 *
 * @param frameListener Video frame listener
 */
class AVPlayerVideo(
    private val context: Context,
    private val frameListener: PlayerVideoFrameListener,
    drawSize: Size,
    private val videoDecoderFactory: VideoDecoderFactory,
    private val sync: AVVideoPlayerSync,
) {

    /**
     * Receives playback errors; onError is called only when a decoder that already uses buffer
     * (fallback) output fails.
     */
    interface Listener {
        fun onError(error: PlaybackError)
    }

    var listener: Listener? = null

    /** Frame draw size */
    var drawSize = drawSize
        set(value) {
            // Also patches the last sent frame's params, so a redraw of that frame uses the new
            // size.
            field = value
            lastSentFrame?.params?.drawSize = value
        }
    /** Play/pause state */
    var isPlaying = false
        /**
         * Changed only through setPlaying, so onPlayStateChanged runs on every real change.
         */
        private set
    /** Repeat/no repeat flag */
    var repeat = false
    /** playback speed */
    var speed = 1f

    /**
     * Non-null while release() waits for finishing workers; it also makes shouldSetRanges refuse
     * new ranges.
     */
    private var onReleasedCb: (() -> Unit)? = null

    /**
     * Set by seekTo and cleared once the current decoder yields a frame with a non-negative
     * timestamp; adjustDrawTimestampUs uses it to accept a frame when seeking to the very end of a
     * range.
     */
    private var isSeekInProgress = false

    private var videoRanges: List<VideoRecordRange> = emptyList()
    /** Playback stuff */
    private var currentWindow = 0
    /**
     * Source position of the last drawn frame; setVideoRanges seeks back here when the current
     * worker survives.
     */
    private var currentPositionMs = 0L
    /**
     * Index normally equals the window index, because seekTo assigns the window to
     * currentDecoderIndex.
     */
    internal val decoders = mutableListOf<VideoDecoderWorker>()

    /**
     * Workers of other windows that were already submitted to the scheduler when a cross-window
     * seek began; startDecoders waits until each one has reported Finish.
     */
    private var decodersToTerminateBeforeSeek: List<VideoDecoderWorker> = emptyList()
    /**
     * Every assignment tells the scheduler which worker is current, provided the index is inside
     * the list.
     */
    private var currentDecoderIndex: Int by Delegates.observable(0) { _, _, newValue ->
        decoders.getOrNull(newValue)?.let { worker -> workersScheduler.onCurrentDecoderChanged(worker.id) }
    }
    /**
     * Workers stopped by releaseDecoders that still owe a Finish message; the release callback
     * fires only when this is empty.
     */
    private var decodersToTerminate = emptyList<VideoDecoderWorker>()

    /**
     * Lets one draw message through while paused, so the first frame after a seek or decoder swap
     * is shown; handleDrawDecodedData clears it.
     */
    private var shouldForceDrawFrame = true
    /**
     * Zero while playing, otherwise the moment of pausing; it starts as "now" because the player
     * begins paused.
     */
    private var pauseTimeMonoUs = MonotonicClock.currentMonoUs
    /**
     * -1 means the timeline is not anchored, and the next frame is then pinned to the current
     * monotonic time.
     */
    private var previousPresentUs = -1L
    /**
     * Monotonic deadline, in microseconds, of the most recently scheduled frame.
     */
    private var previousMonoUs = 0L

    private var lastSentFrame: PlayerVideoFrameListener.Frame? = null

    /**
     * Three texture names per buffer-output worker; an all-zero array means the GL textures have
     * not been created yet.
     */
    private val yuvTextures: MutableMap<VideoDecoderWorker, IntArray> = mutableMapOf()

    internal val handler = PlayerHandler(WeakReference(this))

    /**
     * -1 when no seek is pending; otherwise frames of the current decoder are dropped until a
     * SeekPerformed with this exact position arrives.
     */
    private var seekPositionUs = -1L

    private val workersScheduler = AVPlayerWorkerScheduler(MAX_CONCURRENT_DECODERS)

    /**
     * Returns the frame's source time when it should be shown, -1 (skip) when it should be
     * dropped, or -2 (stop) once the frame lies past the range end.
     */
    private fun adjustDrawTimestampUs(
        worker: VideoDecoderWorker,
        timeOnSourceUs: Long
    ): Long {
        // The effective range is the intersection of the requested bounds and the real timestamps;
        // e.g. playFromMs 1000 with a first timestamp of 1_033_000 µs gives 1_033_000.
        val playFromTimestampUs = maxOf(
            CoreTimeUtils.milli2micro(worker.videoRange.playFromMs),
            worker.videoRangeTimestampsUs.first
        )
        val playToTimestampUs = minOf(
            CoreTimeUtils.milli2micro(worker.videoRange.playToMs),
            worker.videoRangeTimestampsUs.last
        )
        // Clamped to the range end, so a seek beyond the last frame compares against that last
        // frame.
        val seekPositionUs = minOf(
            worker.latestSeekPositionUs,
            playToTimestampUs
        )

        val isCurrentDecoder = (decoders.getOrNull(currentDecoderIndex) == worker)

        when {
            // Drops all output while a stop is requested or while a seek on the current decoder
            // has not been confirmed.
            worker.isStopRequested || (isCurrentDecoder && this.seekPositionUs != -1L) -> {
                // player has requested seek
                return -1L
            }
            // The time is truncated to whole milliseconds first, so 5_000_400 µs becomes 5_000_000
            // and still passes a 5_000_000 end; a pending seek to exactly the end also passes.
            CoreTimeUtils.milli2micro(CoreTimeUtils.micro2milli(timeOnSourceUs)) <= playToTimestampUs || (isCurrentDecoder && isSeekInProgress && playToTimestampUs == seekPositionUs) -> {
                when {
                    // Frames decoded before the seek target are dropped.
                    isCurrentDecoder && seekPositionUs > timeOnSourceUs -> {
                        // we skip this frame for seeks
                        return -1L
                    }
                    timeOnSourceUs < playFromTimestampUs -> {
                        // we skip this frame because he preceeds the actual start of video range
                        return -1L
                    }
                    else -> {
                        // we have found actual frame which suits
                        return timeOnSourceUs
                    }
                }
            }
            else -> {
                // the condition below is introduced to prevent endless scroll of decoder
                // if for some reason we missed to identify exhaust of video range
                return -2L
            }
        }
    }

    /**
     * Stops a worker without disposing it; queued data is returned to the worker, while queued
     * Finish or Error messages are handled at once (bypassing shouldProcessMessage) so the
     * worker's release bookkeeping still runs.
     */
    private fun finish(
        worker: VideoDecoderWorker
    ) {
        worker.requestStop()
        // Both queues are drained: messages not yet delivered and messages that were held back.
        val messages = handler.clearPendingMessages(worker) + handler.clearNotProcessedMessages(worker)
        messages.forEach {
            when (val msg = it.data) {
                is DecodedData.Texture -> msg.lock.unlock()
                is DecodedData.Buffer -> worker.releaseBuffer(msg.dataIndex)
                is DecodedData.Finish -> handlePlayerMessage(it)
                is DecodedData.Error -> handlePlayerMessage(it)
                is DecodedData.SeekPerformed -> Unit
            }
        }
    }

    /**
     * Unlike finish, queued Finish or Error messages are only reported to the scheduler and are
     * not acted upon.
     */
    private fun clearMessages(
        worker: VideoDecoderWorker
    ) {
        val messages = handler.clearPendingMessages(worker) + handler.clearNotProcessedMessages(worker)
        messages.forEach { message ->
            releasePreviousDecodedData(message.data, worker)
        }
    }

    private fun clearTexturesData(textures: IntArray) {
        GLES20.glDeleteTextures(textures.size, textures, 0)
        BnBGLUtils.checkGlErrorNoException("Clear YUV Textures")
    }

    private fun createSurfaceLock() = AVPlayerSurfaceLock()

    /**
     * fallback=true asks the worker for buffer (YUV) output instead of texture output; isFallback
     * reads this flag back.
     */
    private fun createDecoderCallback(fallback: Boolean) = object : VideoDecoderWorker.Callback {
        override fun useTextureOutput(): Boolean = !fallback

        override fun onDataAvailable(worker: VideoDecoderWorker, data: DecodedData) {
            val message = PlayerMessage.SendDecodedData(
                worker = worker,
                data = data
            )
            // On the handler's own thread the message is processed synchronously; from any other
            // thread it is posted.
            if (Thread.currentThread() == handler.looper.thread) {
                handler.process(this@AVPlayerVideo, message)
            } else {
                handler.sendPlayerMessage(message)
            }
        }
    }

    private fun drawFrameData(
        worker: VideoDecoderWorker,
        decodedData: DecodedData.Buffer
    ): PlayerVideoFrameListener.Frame {
        // Create textures if we need to
        val textures = yuvTextures.getOrPut(worker) { IntArray(3) }
        // Textures are created lazily on the first buffer and then reused; release(worker) deletes
        // them.
        if (textures.all { it == 0 }) {
            initializeTexturesData(textures, decodedData.params)
        }
        MediaGLUtils.updateTexturesData(decodedData.params, textures, decodedData.data)
        // update applies rotation, draw size and draw params to the shared params before the frame
        // is handed over.
        update(decodedData.params, worker.videoRange)
        return PlayerVideoFrameListener.Frame.Yuv(textures, decodedData.data, decodedData.params)
    }

    private fun drawSurfaceTexture(
        worker: VideoDecoderWorker,
        decodedData: DecodedData.Texture
    ): PlayerVideoFrameListener.Frame {
        update(decodedData.params, worker.videoRange)
        return PlayerVideoFrameListener.Frame.Rgb(decodedData.texName, decodedData.params)
    }

    /**
     * Texture and Buffer go through range and seek checks, and the other kinds map to fixed
     * negative codes, so a negative result always means "do not draw".
     */
    private fun getPresentationTimestampUs(
        decodedData: DecodedData,
        thread: VideoDecoderWorker
    ): Long {
        return when (decodedData) {
            is DecodedData.Texture -> adjustDrawTimestampUs(
                worker = thread,
                timeOnSourceUs = decodedData.presentationTimeUs
            )
            is DecodedData.Buffer -> adjustDrawTimestampUs(
                worker = thread,
                timeOnSourceUs = decodedData.presentationTimeUs,
            )
            is DecodedData.SeekPerformed -> PRESENTATION_TIME_SEEK_PERFORMED
            is DecodedData.Error -> PRESENTATION_TIME_ERROR
            is DecodedData.Finish -> PRESENTATION_TIME_RELEASE
        }
    }

    private fun handleCurrentDecoderData(
        worker: VideoDecoderWorker,
        decodedData: DecodedData
    ) {
        val presentationTimestampUs = getPresentationTimestampUs(decodedData, worker)
        when (presentationTimestampUs) {
            // Skipped data never reaches a draw message, so its buffer or lock must be returned
            // here.
            PRESENTATION_TIME_SKIP -> {
                // apparently we have sent it no anywhere for processing, so release here after
                // consumption
                releasePreviousDecodedData(decodedData, worker)
            }
            PRESENTATION_TIME_STOP -> {
                worker.requestStop()
                releasePreviousDecodedData(decodedData, worker)
            }
            // Queued output from before the seek is discarded; a stale acknowledgement of an older
            // seek leaves seekPositionUs set, so frames stay blocked.
            PRESENTATION_TIME_SEEK_PERFORMED -> {
                clearMessages(worker)
                if ((decodedData as DecodedData.SeekPerformed).seekPositionUs == seekPositionUs)
                    seekPositionUs = -1L
            }
            // A texture decoder that fails is replaced by a buffer decoder for the same range,
            // which resumes at the last presented time; a fallback decoder that fails is reported.
            PRESENTATION_TIME_ERROR -> {
                release(worker)

                if (isFallback(worker)) {
                    listener?.onError(PlaybackError.Video.Source("", null))
                } else {
                    val newWorker = createDecoder(worker.videoRange, true)

                    // previousPresentUs is a source timestamp, so the new worker restarts near the
                    // last scheduled frame, or at 0 if none was scheduled.
                    seekPositionUs = if (previousPresentUs >= 0) previousPresentUs else 0L

                    newWorker.seekTo(seekPositionUs)
                    previousPresentUs = -1L
                    shouldForceDrawFrame = true
                    workersScheduler.scheduleIfNeeded(newWorker.id, newWorker)
                    // Replaced in place, so currentDecoderIndex keeps pointing at the new worker.
                    decoders[currentDecoderIndex] = newWorker
                }
            }
            // The finished worker is swapped for a fresh one on the same range, so the slot can be
            // played again when repeating, and playback moves on.
            PRESENTATION_TIME_RELEASE -> {
                release(worker)
                val index = decoders.indexOf(worker)
                decoders[index] = createDecoder(worker.videoRange, isFallback(worker))
                startNextDecoder()
            }
        }
        if (presentationTimestampUs < 0) {
            return
        }
        isSeekInProgress = false

        // The first frame after a reset is pinned to the current monotonic time.
        if (previousPresentUs == -1L) {
            previousMonoUs = MonotonicClock.currentMonoUs
            previousPresentUs = presentationTimestampUs
        }

        // skip frames which have lesser timestamp
        if (presentationTimestampUs < previousPresentUs) {
            releasePreviousDecodedData(decodedData, worker)
            return
        }
        // E.g. previous 1_000_000, new 1_033_333 and speed 2 give a delta of 33_333, moving the
        // deadline by roundToLong(16666.5) = 16_667 µs.
        val deltaPresentUs = presentationTimestampUs - previousPresentUs
        previousPresentUs += deltaPresentUs
        previousMonoUs += (deltaPresentUs / speed).roundToLong()

        // When sync says the deadline is already too late, the frame is released unshown, but the
        // timeline still advances.
        if (sync.shouldSkipVideoFrame(previousMonoUs)) {
            sync.onVideoFrameSkipped()
            releasePreviousDecodedData(decodedData, worker)
        } else {
            // sync may move the deadline; its returned value becomes the new baseline.
            previousMonoUs = sync.onVideoFrameProcessed(previousMonoUs)
            val message = PlayerMessage.SendDrawFrame(
                worker = worker,
                data = decodedData,
                initialPresentationTimeUs = presentationTimestampUs
            )
            // Posted with the deadline converted to milliseconds.
            handler.sendPlayerMessage(message, CoreTimeUtils.micro2milli(previousMonoUs))
        }
    }

    private fun handleDrawDecodedData(
        worker: VideoDecoderWorker,
        decodedData: DecodedData,
        initialPresentTimeUs: Long,
    ) {

        // Anchors again in case the timeline was reset between scheduling and drawing.
        if (previousPresentUs == -1L) {
            previousMonoUs = MonotonicClock.currentMonoUs
            previousPresentUs = initialPresentTimeUs
        }
        currentPositionMs = CoreTimeUtils.micro2milli(initialPresentTimeUs)
        // The window is the first range sharing the worker's media id, or -1 if there is none.
        currentWindow = videoRanges.indexOfFirst { range ->
                range.mediaId == worker.videoRange.mediaId
        }

        sync.setVideoState(if (isPlaying) PlayerState.PLAYING else PlayerState.IDLE)
        // The offset returned by sync is added to the deadline, shifting every later frame.
        previousMonoUs += sync.onVideoFrameDrawPending(currentWindow, currentPositionMs)

        frameListener.onBeginVideoFrameReceive()

        // Only Texture and Buffer data can get a non-negative timestamp, so other kinds never
        // reach this point.
        val frame = when (decodedData) {
            is DecodedData.Texture -> drawSurfaceTexture(worker, decodedData)
            is DecodedData.Buffer -> drawFrameData(worker, decodedData)
            else -> error("Unsupported")
        }
        // Kept so that release(worker) can clear the listener's frame when its textures are
        // deleted, and so the drawSize setter can update it.
        lastSentFrame = frame
        frameListener.onVideoFrameReceived(frame)

        // The data is returned to the worker right after the listener has received the frame.
        releasePreviousDecodedData(decodedData, worker)

        sync.onVideoFrameDrawProcessed()

        handler.flushNotProcessedMessages(worker)

        shouldForceDrawFrame = false
        // While paused, the pause time moves to this draw, so a later resume shifts the timeline
        // only by the time since the last frame.
        if (pauseTimeMonoUs != 0L) {
            pauseTimeMonoUs = MonotonicClock.currentMonoUs
        }
    }

    private fun handleGetDecodedData(
        worker: VideoDecoderWorker,
        decodedData: DecodedData,
    ) {
        // A worker that is no longer in the list gets -1 here and takes the non-current path.
        val currentDecoderForWorker = decoders.indexOf(worker)
        if (currentDecoderForWorker == currentDecoderIndex) {
            handleCurrentDecoderData(worker, decodedData)
        } else {
            handleOtherDecoderData(worker, decodedData)
        }
    }

    /**
     * Handles output of background workers; their frames are posted as draw messages, and
     * shouldProcessMessage refuses those until the worker becomes current.
     */
    private fun handleOtherDecoderData(
        worker: VideoDecoderWorker,
        decodedData: DecodedData
    ) {
        val indexOfWorker = decoders.indexOf(worker)
        val presentationTimestampUs = getPresentationTimestampUs(decodedData, worker)
        when (presentationTimestampUs) {
            PRESENTATION_TIME_SKIP -> {
                releasePreviousDecodedData(decodedData, worker)
            }
            PRESENTATION_TIME_STOP -> {
                releasePreviousDecodedData(decodedData, worker)
                worker.requestStop()
            }
            // A finished background worker is disposed and, if still listed, replaced by a fresh
            // worker on the same range.
            PRESENTATION_TIME_RELEASE -> {
                // release resources of the finished decoder
                release(worker)
                if (indexOfWorker != -1) {
                    decoders[indexOfWorker] = createDecoder(worker.videoRange, isFallback(worker))
                }
                decodersToTerminateBeforeSeek -= worker
                // A cross-window seek starts decoding only after its last pending worker has
                // finished.
                if (isSeekInProgress
                    && decodersToTerminateBeforeSeek.isEmpty()) {
                    startDecoders()
                    decoders.getOrNull(currentDecoderIndex)?.let { worker -> handler.flushNotProcessedMessages(worker) }
                }
                decodersToTerminate -= worker
            }
            // Unlike the current-decoder path, the replacement here uses texture output.
            PRESENTATION_TIME_ERROR -> {
                release(worker)
                if (indexOfWorker != -1) {
                    val newWorker = createDecoder(worker.videoRange, false)
                    decoders[indexOfWorker] = newWorker
                }
                decodersToTerminate -= worker
            }
        }
        // Completes a pending release once every finishing worker has reported; the callback runs
        // once and is then cleared.
        onReleasedCb?.let {
            if (decodersToTerminate.isEmpty()) {
                workersScheduler.release()
                it.invoke().also { onReleasedCb = null }
            }
        }
        if (presentationTimestampUs < 0) {
            return
        }
        val message = PlayerMessage.SendDrawFrame(
            worker = worker,
            data = decodedData,
            initialPresentationTimeUs = presentationTimestampUs
        )
        // Uses the current deadline, so the frame is due as soon as it is allowed through.
        handler.sendPlayerMessage(message, CoreTimeUtils.micro2milli(previousMonoUs))
    }

    private fun initializeTexturesData(
        textures: IntArray,
        params: DecodeParams
    ) {
        BnBGLUtils.makeYUVTextures(textures)
        MediaGLUtils.createTextureStorage(params, textures)
    }

    /**
     * A worker is a fallback one when its callback asks for buffer output.
     */
    private fun isFallback(worker: VideoDecoderWorker) = !worker.callback.useTextureOutput()

    private fun onPlayStateChanged(isPlaying: Boolean) {
        if (isPlaying) {
            // The deadline is shifted by the paused duration, e.g. paused at 10_000_000 µs and
            // resumed at 12_500_000 µs adds 2_500_000; it is not shifted when no frame was ever
            // anchored.
            val pauseDeltaTimeMonoUs = if (pauseTimeMonoUs != 0L && previousMonoUs != 0L) {
                MonotonicClock.currentMonoUs - pauseTimeMonoUs
            } else 0L
            pauseTimeMonoUs = 0L
            previousMonoUs += pauseDeltaTimeMonoUs
            val worker = decoders.getOrNull(currentDecoderIndex)
            // as soon as we transfer from pause to play, flush all not processed immediately frames to screen
            worker?.let { handler.flushNotProcessedMessages(it) }

            sync.setVideoState(PlayerState.LOADING)
            startDecoders()
        } else {
            pauseTimeMonoUs = MonotonicClock.currentMonoUs
            sync.setVideoState(PlayerState.IDLE)
        }
    }

    /**
     * Reuses existing workers by media id and creates workers only for new ranges; returns true
     * when the current worker changed or there was none.
     */
    private fun recreateDecoders(
        videoRanges: List<VideoRecordRange>
    ): Boolean {
        val initialWorker = decoders.getOrNull(currentDecoderIndex)
        val existingDecoders = decoders.groupBy { it.videoRange.mediaId }.toMutableMap()
        var nextWorkersConfig = videoRanges.map { range ->
            range to (existingDecoders[range.mediaId] ?: emptyList())
        }
        // With several ranges, a media keeps its worker only if it has exactly one; otherwise a
        // fresh worker is made for it.
        if (nextWorkersConfig.size > 1) {
            // keep a worker of a media only if it is the only one for that media
            nextWorkersConfig = nextWorkersConfig.map { it.first to listOfNotNull(it.second.singleOrNull()) }
        }
        val nextWorkers = nextWorkersConfig.flatMap { (range, workers) ->
            if (workers.isEmpty()) {
                listOf(createDecoder(range, false))
            } else {
                workers.forEach { worker ->
                    worker.updateVideoRange(range)
                }
                workers
            }
        }

        // A single range gets a second worker on the same range, so startNextDecoder can switch
        // between the two slots.
        val singleWorker = nextWorkers.singleOrNull()
        val actualWorkers = if (singleWorker != null) {
            listOf(singleWorker, createDecoder(singleWorker.videoRange, false))
        } else nextWorkers
        val actualWorkersSet = actualWorkers.toSet()
        val workersToRelease = decoders - actualWorkersSet
        decoders.clear()
        // toSet keeps the insertion order, so decoder indices still follow range order.
        decoders.addAll(actualWorkersSet)
        releaseDecoders(workersToRelease)
        // A missing initial worker counts as changed.
        return initialWorker?.let { decoders.getOrNull(currentDecoderIndex) != it } ?: true
    }

    /**
     * Workers already submitted to the scheduler are stopped and must report Finish; the others
     * are disposed at once. This replaces any earlier decodersToTerminate list.
     */
    private fun releaseDecoders(decoders: Iterable<VideoDecoderWorker>) {
        val submittedJobs = workersScheduler.getSubmittedIds()
        val (workersToFinish, workersToRelease) = decoders.partition { submittedJobs.contains(it.id) }
        workersToRelease.forEach { release(it) }
        decodersToTerminate = workersToFinish
        workersToFinish.forEach(this::finish)
    }

    /**
     * Disposes a worker and everything it owns: queued messages, its scheduler slot, YUV textures,
     * surface, surface texture and output texture.
     */
    private fun release(worker: VideoDecoderWorker) {
        val resources = worker.dispose()
        handler.clearPendingMessages(worker)
        handler.clearNotProcessedMessages(worker)
        workersScheduler.onWorkerFinished(worker)

        // If the listener's last frame uses this worker's textures it is cleared first; YUV arrays
        // are compared by content.
        val shouldReleaseFrame = when (val frame = lastSentFrame) {
            is PlayerVideoFrameListener.Frame.Rgb -> resources != null && resources.texture == frame.tex
            is PlayerVideoFrameListener.Frame.Yuv -> Arrays.equals(yuvTextures[worker], frame.textures)
            else -> false
        }

        if (shouldReleaseFrame) {
            frameListener.onVideoFrameReceived(null)
        }
        // free YUV textures of this worker
        yuvTextures[worker]?.let(::clearTexturesData)
        yuvTextures.remove(worker)

        resources?.surface?.release()
        resources?.surfaceTexture?.release()
        if (resources != null) {
            BnBGLUtils.deleteTextures(resources.texture)
        }
    }

    /**
     * Returns ownership of decoded data: it unlocks a texture, releases a buffer index, or tells
     * the scheduler that an errored or finished worker is done.
     */
    private fun releasePreviousDecodedData(
        decodedData: DecodedData,
        worker: VideoDecoderWorker
    ) {
        when (decodedData) {
            is DecodedData.Texture -> decodedData.lock.unlock()
            is DecodedData.Buffer -> worker.releaseBuffer(decodedData.dataIndex)
            is DecodedData.Error -> {
                workersScheduler.onWorkerFinished(worker)
            }
            is DecodedData.Finish -> workersScheduler.onWorkerFinished(worker)
            else -> Unit
        }
    }

    private fun createDecoder(
        range: VideoRecordRange,
        isFallback: Boolean
    ) = VideoDecoderWorker(
        context,
        videoDecoderFactory,
        ::createSurfaceLock,
        drawSize,
        range,
        callback = createDecoderCallback(isFallback),
        drawThreadHandler = handler
    )

    /**
     * Schedules up to MAX_CONCURRENT_DECODERS workers starting at the current one and wrapping;
     * e.g. 5 decoders with current 3 give 3, 4, 0, while 2 decoders with current 1 give 1, 0, 1.
     */
    private fun startDecoders() {
        if (decoders.isEmpty()) {
            return
        }
        for (i in 0..<MAX_CONCURRENT_DECODERS) {
            val nextId = (currentDecoderIndex + i) % decoders.size
            decoders.getOrNull(nextId)?.let { worker -> workersScheduler.scheduleIfNeeded(decoders[currentDecoderIndex].id, worker) }
        }
    }

    /**
     * Moves to the next window and decoder slot, wrapping when repeating and clamping otherwise;
     * previousPresentUs is reset so the next frame is anchored again.
     */
    private fun startNextDecoder() {
        val window = currentWindow

        val windowIndex: Int
        if (repeat) {
            windowIndex = (window + 1) % videoRanges.size
            currentDecoderIndex = (currentDecoderIndex + 1) % decoders.size
        } else {
            windowIndex = (window + 1).coerceAtMost(videoRanges.lastIndex)
            currentDecoderIndex = (currentDecoderIndex + 1).coerceAtMost(decoders.lastIndex)
        }
        previousPresentUs = -1L

        // E.g. with 3 ranges at window 2 and no repeat, the index clamps to 2 and playback
        // finishes.
        if (window == windowIndex && !repeat) {
            // stop if we have played to last video
            setPlaying(false) // stop playback modification
            sync.setVideoState(PlayerState.FINISHED)
            return
        }

        // Wrapping back to the first window restarts the sync timeline.
        if (windowIndex == 0) {
            sync.resetVideo()
            sync.onRestarted()
        }

        sync.setVideoState(PlayerState.LOADING)
        startDecoders()
        handler.flushNotProcessedMessages(decoders[currentDecoderIndex])
    }

    private fun update(params: DecodeParams, range: VideoRecordRange) {
        params.applyExternalRotate(range.rotation.angle)
        drawSize.also { params.drawSize = it }
        params.drawParams = range.drawParams
    }

    /**
     * Decides whether a queued message may be handled now.
     */
    internal fun shouldProcessMessage(msg: PlayerMessage) : Boolean = when (msg)  {
        is PlayerMessage.SendDecodedData -> {
            val isCurrentDecoder = msg.worker == decoders.getOrNull(currentDecoderIndex)
            when (msg.data) {
                is DecodedData.Finish ->
                    if (isCurrentDecoder) {
                        when {
                            // The current worker's Finish waits while it still has queued frames
                            // or while paused.
                            handler.hasPendingMessages(msg.worker) || !isPlaying -> { false }
                            repeat || currentWindow != videoRanges.lastIndex -> { true }
                            else -> {
                                // Finish of the last window without repeat ends playback here and
                                // drops the message.
                                setPlaying(false)
                                sync.setVideoState(PlayerState.FINISHED)

                                false
                            }
                        }
                    } else true
                else -> true
            }
        }
        is PlayerMessage.SendDrawFrame -> {
            val isCurrentDecoder = msg.worker == decoders.getOrNull(currentDecoderIndex)
            when {
                // Draw messages pass only for the current worker, and only while playing or when a
                // forced draw is pending.
                !isCurrentDecoder -> { false }
                isPlaying || shouldForceDrawFrame -> true
                else -> false
            }
        }
    }

    internal fun handlePlayerMessage(msg: PlayerMessage) {
        when (msg) {
            is PlayerMessage.SendDecodedData -> handleGetDecodedData(msg.worker, msg.data)
            is PlayerMessage.SendDrawFrame -> handleDrawDecodedData(msg.worker, msg.data, msg.initialPresentationTimeUs)
        }
    }

    /**
     * Workers are removed from the list first, so their later Finish messages take the non-current
     * path, which invokes the callback once decodersToTerminate is empty.
     */
    fun release(onReleased: () -> Unit = {}) {
        videoRanges = emptyList()
        onReleasedCb = onReleased
        val decodersToFinish = decoders.toList()
        decoders.clear()
        releaseDecoders(decodersToFinish)
        // When no worker had to be stopped, the callback runs at once.
        if (decodersToTerminate.isEmpty()) {
            workersScheduler.release()
            onReleasedCb?.invoke()
        }
    }
    /**
     * call when seek to position
     *
     * @param window index of window
     * @param positionInWindowMs position in the window, units - ms
     */
    fun seekTo(window: Int, positionInWindowMs: Long) {
        // do not seek on index out of position, since we do not have any user video
        if (window !in videoRanges.indices || decoders.isEmpty()) {
            return
        }
        val videoRange = videoRanges[window]
        // Clamped to the range, e.g. bounds 1000..5000 with a request of 7000 give 5000.
        val position = positionInWindowMs
            .coerceIn(videoRange.playFromMs, videoRange.playToMs)
        isSeekInProgress = true

        val decodersSize = decoders.size

        // A decoder switch is needed when the window differs from the current index, except with a
        // single range, where both slots play the same range and any valid index will do.
        if (currentDecoderIndex != window &&
            !(videoRanges.size == 1 && (0 <= currentDecoderIndex && currentDecoderIndex < decodersSize))) {
            // here we have swtich in media, so we need to seek to right decoder
            currentDecoderIndex = window
            val currentDecoder = decoders[currentDecoderIndex]
            seekPositionUs = CoreTimeUtils.milli2micro(position)
            currentDecoder.seekTo(seekPositionUs)
            clearMessages(currentDecoder)
            previousPresentUs = -1L
            shouldForceDrawFrame = true

            // Other workers already submitted are stopped and awaited through
            // decodersToTerminateBeforeSeek; idle ones are rewound to their range start.
            val submittedJobs = workersScheduler.getSubmittedIds()

            val (workersToFinish, workersToReset) = (decoders - currentDecoder).partition { submittedJobs.contains(it.id) }
            workersToReset.forEach {
                it.seekTo(CoreTimeUtils.milli2micro(it.videoRange.playFromMs))
            }

            decodersToTerminateBeforeSeek = workersToFinish
            workersToFinish.forEach(::finish)
        } else {
            // Same decoder: the other workers are rewound and their queued output dropped, and
            // only the current one is scheduled here.
            val currentDecoder = decoders[currentDecoderIndex]
            seekPositionUs = CoreTimeUtils.milli2micro(position)
            currentDecoder.seekTo(seekPositionUs)
            clearMessages(currentDecoder)
            previousPresentUs = -1L
            shouldForceDrawFrame = true
            (decoders - currentDecoder)
                .forEach {
                    it.seekTo(CoreTimeUtils.milli2micro(it.videoRange.playFromMs))
                    clearMessages(it)
                }
            workersScheduler.scheduleIfNeeded(currentDecoder.id, currentDecoder)
        }
        sync.setVideoState(PlayerState.LOADING)
    }

    /**
     * call when playback state changes
     * @param value play/pause state
     */
    fun setPlaying(value: Boolean) {
        // Repeated calls with the same value do nothing, so pause times and sync state are not
        // touched twice.
        if (isPlaying == value) {
            return
        }
        isPlaying = value
        onPlayStateChanged(value)
    }

    fun setVideoRanges(ranges: List<VideoRecordRange>, seekTo: TimeBundle?) {
        if (!shouldSetRanges(ranges)) {
            return
        }
        this.videoRanges = ranges

        val shouldSeek = recreateDecoders(ranges)

        // Chooses the position: an explicit seek when its window is valid, the start of the first
        // range when the current worker changed, otherwise the current window and position.
        val (nextWindow, nextPosition) = when {
            seekTo != null && seekTo.window in this.videoRanges.indices -> seekTo.window to seekTo.time.toLong()
            shouldSeek -> {
                val videoRange = this.videoRanges.firstOrNull()
                0 to (videoRange?.playFromMs ?: 0L)
            }
            else -> currentWindow to currentPositionMs
        }

        seekTo(nextWindow, nextPosition)

        if (decoders.isNotEmpty()) {
            startDecoders()
        }
    }

    /**
     * Identical lists are ignored, as are all calls after release has started.
     */
    fun shouldSetRanges(ranges: List<VideoRecordRange>) = this.videoRanges != ranges && onReleasedCb == null

    companion object {
        private const val MAX_CONCURRENT_DECODERS = 3
        /**
         * The event codes are distinct negatives; -1 and -2 come from adjustDrawTimestampUs, and
         * the `< 0` checks rely on every code being negative.
         */
        private const val PRESENTATION_TIME_ERROR: Long = -4L
        private const val PRESENTATION_TIME_RELEASE: Long = -3L
        private const val PRESENTATION_TIME_SEEK_PERFORMED: Long = -5L
        private const val PRESENTATION_TIME_SKIP: Long = -1L
        private const val PRESENTATION_TIME_STOP: Long = -2L
    }
}
