/*
 * Runs a whole export on the calling thread. First it builds per-media speed and timestamp tables
 * from the speed effects, with one slot per millisecond of playback. Then it sets up an offscreen
 * EGL context and an effects drawer, gathers audio sources from the clips and the music, and
 * builds an EncodingBundle. Finally it runs one export work per media item in timeline order.
 * execute holds a ReentrantLock from start to exit so waitForFinish can block on it, and stop sets
 * a volatile flag that execute checks between stages.
 */
package com.fenriro.sdk.export.internal

import android.content.Context
import android.media.MediaFormat
import android.opengl.GLES20
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.util.SparseArray
import android.util.SparseLongArray
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.VideoResolution
import com.fenriro.sdk.core.encoding.AudioEncodeData
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.EglCore
import com.fenriro.sdk.core.gl.OffscreenSurface
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.core.params.ConsistencyMode
import com.fenriro.sdk.export.data.ExportParams
import com.fenriro.sdk.export.data.ProgressListener
import com.fenriro.sdk.export.internal.exceptions.ExportProcessException
import com.fenriro.sdk.export.internal.exceptions.ExportStoppedException
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.ext.TimeUtils
import com.fenriro.sdk.ve.ext.getSpeedPosition
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.processing.MediaPositionExtractor
import com.fenriro.sdk.ve.render.GLEffectsDrawer
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.ve.slideshow.FileTextureLoader
import com.fenriro.sdk.ve.slideshow.ScalerBalanced
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal class ExportTask {

    companion object {
        const val TAG = "ExportTask"
    }

    /**
     * The work for the media item being exported now. The export thread writes it, and stop may
     * read and clear it from another thread.
     */
    @Volatile
    private var exportWork: BaseExportWork? = null

    /**
     * Set by stop and read between stages of execute, which turns it into an
     * ExportStoppedException. execute resets it on every exit, so one request affects one export.
     */
    @Volatile
    private var stopIsRequested = false

    private val lock = ReentrantLock()
    /**
     * Signalled together with each unlock of the lock at the end of execute.
     */
    private val lockCondition = lock.newCondition()

    /**
     *  Prepare structures for fill Speed values for all frames.
     *
     *  SparseArray<FloatArray> speeds  floatArray stored as List. Index in floatArray equal frame number in this video window
     *  SparseArray<LongArray> times longArray stored as List. Index in longArray equal frame number in this video window. Index 0 is zero
     *
     * return common frames in all videos
     */
    private fun allocateSpeedTimeArrays(
        videoList: List<VideoRecordRange>,
        speeds: SparseArray<FloatArray>,
        times: SparseArray<LongArray>
    ): Int {
        // One slot per millisecond of playback, all at speed 1. For clips of 1500 ms and 2000 ms
        // the arrays hold 1500 and 2000 slots and the method returns 3500.
        var commonFrameCount = 0
        // The list index is the key in both SparseArrays, so later code can look a clip's tables
        // up by its position in videoList.
        videoList.forEachIndexed { index, it ->
            val frames = it.providePlaybackDurationMs().toInt()
            commonFrameCount += frames
            val speedArray = FloatArray(frames)
            speedArray.fill(1f)
            speeds.put(index, speedArray)
            times.put(index, LongArray(frames))
        }
        return commonFrameCount
    }

    private fun checkStopIsRequested() {
        if (stopIsRequested) {
            // Unwinds whatever stage is running. execute's finally block (or the early catch
            // before it) releases the lock and clears the flag.
            throw ExportStoppedException()
        }
    }

    private fun getAudioSources(
        params: ExportParams,
        durationHelper: DurationHelper
    ): List<ExportAudioSource> {
        // The speed stack maps the unsped timeline length to its speed-adjusted position. This is
        // the cap for every music track.
        val totalDurationMs =
            params.effects.speedStack.getSpeedPosition(durationHelper.totalDuration.toLong())

        return params.musicEffects.map { music ->
            val startSpeed =
                params.effects.speedStack.getSpeedPosition(music.startOnTimelineMs)
            // Clips the track so it ends no later than the adjusted total. With a total of 10000,
            // a start of 8000 and a length of 5000, the result is min(10000, 13000) - 8000 = 2000.
            val duration = min(
                totalDurationMs,
                music.normalSpeedEffectDurationMs + startSpeed
            ) - startSpeed

            // Both duration fields get the clipped value, and the timeline start is the
            // speed-adjusted one.
            ExportAudioSource(
                uuid = music.uuid,
                sourceUri = music.playUri,
                startOnSourceMs = music.startOnSourceMs,
                normalSpeedEffectDurationMs = duration,
                startOnTimelineMs = startSpeed,
                effectDurationMs = duration,
                volume = music.volume
            )
        }
    }

    private fun getVideoAudioSources(
        context: Context,
        params: ExportParams,
        videoList: List<VideoRecordRange>,
        durations: SparseLongArray
    ): List<ExportAudioSource> {
        val sources = ArrayList<ExportAudioSource>()
        // Running output length of the earlier clips in ms, taken from the speed-adjusted
        // durations table.
        var startTimeMs = 0L
        // Running playback length of the earlier clips, passed to getSpeedPosition as the base the
        // offset is measured from.
        var periodSpeedSum = 0L
        var videoCounter = 0
        // videoCounter follows the list order, so durations is read with the same keys that
        // prepareTimesArray wrote.
        videoList.forEach { video ->
            val itemDurationMs = CoreTimeUtils.nano2milli(durations[videoCounter++])
            @Suppress("DEPRECATION")
            val audioSourceOrNull = runCatching {
                // A clip whose probing throws anywhere in this block gets no audio source, because
                // runCatching turns the failure into null.
                val extractor = MediaPositionExtractor(context, video.sourceUri, false)
                try {
                val startFromUs =
                    extractor.extractStartPositionMicroSec(Long.MIN_VALUE)
                // The audio starts at the later of the requested start and the first sample
                // rounded up to whole ms. A first sample at 1000500 µs gives 1001 ms, and with
                // playFromMs 500 the result is 1001.
                val startFromMs = max(
                    video.playFromMs,
                    ceil(startFromUs / 1000.0).toLong()
                )
                val endFrom = extractor.extractEndPositionMicroSec(Long.MAX_VALUE)
                // Length runs from that start to the earlier of the requested end and the last
                // sample.
                val duration = min(video.playToMs, endFrom / 1000) - startFromMs
                // Moves the clip's audio later on the timeline by how far it starts after
                // playFromMs, adjusted for speed.
                val correctVideoSourceStartPosition =
                    params.effects.speedStack.getSpeedPosition(startFromMs - video.playFromMs, periodSpeedSum)

                ExportAudioSource(
                    uuid = video.mediaId,
                    sourceUri = video.sourceUri,
                    startOnSourceMs = startFromMs,
                    normalSpeedEffectDurationMs = itemDurationMs.toLong(),
                    startOnTimelineMs = startTimeMs + correctVideoSourceStartPosition,
                    effectDurationMs = duration,
                    volume = params.volumeVideo
                )
                } finally {
                    // The extractor is closed whether building the source succeeds or throws.
                    extractor.close()
                }
            }.getOrNull()

            // Both running sums advance even when this clip produced no source, so later clips
            // keep their timeline positions.
            startTimeMs += itemDurationMs
            periodSpeedSum += video.providePlaybackDurationMs()
            audioSourceOrNull?.let {
                sources.add(it)
            }
        }

        return sources
    }

    private fun initGLDefaults(videoSize: Size) {
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glDisable(GLES20.GL_BLEND)
        GLES20.glViewport(0, 0, videoSize.width, videoSize.height)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        // This runs after the disable calls, so the blend state it sets is the one left in effect
        // for rendering.
        BnBGLUtils.setupBlend()
    }

    private fun isVideoFile(mimeType: String) =
        when (SupportedMediaResourceType.findTypeByMimeType(mimeType)) {
            SupportedMediaResourceType.VIDEO -> true
            SupportedMediaResourceType.PICTURE -> false
            else -> throw ExportProcessException("Unknown file mimetype $mimeType")
        }

    /**
     *  Value speedData floatArray stored as List. Index in floatArray equal frame number in this video window
     */
    private fun prepareSpeedArray(speeds: List<SpeedTimedEffect>, speedData: SparseArray<FloatArray> ) {
        // Each event sets its speed over the ms slots from (startWindow, startTime) up to
        // (endWindow, endTime). Only the end window and the end slot are clamped to the tables
        // that exist.
        speeds.forEach { event ->
            var startWindowIndex = event.startWindow
            var endWindowIndex = event.endWindow
            // An end window past the last media is pulled back to the last media.
            val maxMedia = speedData.size() - 1
            if (endWindowIndex > maxMedia) endWindowIndex = maxMedia
            val startFrameIndex = event.startTime
            var endFrameIndex = event.endTime

            // Single window: fill [startTime, min(endTime, size)). With startTime 200, endTime 900
            // and 600 slots, slots 200..599 are set.
            if (startWindowIndex == endWindowIndex) {
                val speedsList = speedData[startWindowIndex]
                val actualEnd = if (speedsList.size <= endFrameIndex) speedsList.size else endFrameIndex
                for (frameIndex in startFrameIndex until actualEnd) {
                    speedsList[frameIndex] = event.speedValue
                }
            } else {
                var start: Int
                // The start event
                val firstSpeedsList = speedData[startWindowIndex]
                start = startFrameIndex
                while (start < firstSpeedsList.size) {
                    firstSpeedsList[start] = event.speedValue
                    start++
                }

                // The end event
                val lastSpeedsList = speedData[endWindowIndex]
                // cut buffer if needed
                endFrameIndex = if (lastSpeedsList.size <= endFrameIndex) {
                        lastSpeedsList.size
                    } else {
                        endFrameIndex
                    }

                // In the last window, fill from slot 0 up to the clamped endTime.
                for (index in 0 until endFrameIndex) {
                    lastSpeedsList[index] = event.speedValue
                }

                // Events between start and end
                start = startWindowIndex + 1
                val l = endWindowIndex
                // Fill every window strictly between the first and the last completely. With
                // windows 0..2, startTime 1200, endTime 500 and sizes 1500, 2000 and 1000, this
                // sets 0:1200..1499, all of window 1, and 2:0..499.
                while (start < l) {
                    val intermediateSpeeds = speedData[start]
                    for (index in intermediateSpeeds.indices) {
                        intermediateSpeeds[index] = event.speedValue
                    }
                    start += 1
                }
            }
        }
    }

    /**
     *  FloatArray speedValue stored as List. Index in floatArray equal frame number in this video window
     *  LongArray surceStampNs stored as List. Index in longArray equal frame number in this video window. Index 0 is zero
     */
    private fun prepareTimesArray(
        videoList: List<VideoRecordRange>,
        speedData: SparseArray<FloatArray>,
        timesData: SparseArray<LongArray>,
        durations: SparseLongArray
    ) {
        val listSize = videoList.size
        // The timestamps are cumulative. times[0] is 0, and times[i] = times[i-1] +
        // step(speeds[i-1]), where step is TimeUtils.milli2nanoWithSpeed for one ms at that speed.
        for (mediaIndex in 0 until listSize) {
            val times = timesData[mediaIndex]
            val speeds = speedData[mediaIndex]
            var startTimeStampNs = 0L
            var stopTimeStampNs: Long
            var lastSpeed = speeds[0]
            // Each slot's start is the previous slot's start plus the previous slot's step. For
            // three slots: [0, s0, s0+s1].
            for (frameIndex in 1 until times.size) {
                times[frameIndex] = startTimeStampNs + TimeUtils.milli2nanoWithSpeed(1, lastSpeed)
                //set current bnbTimeStampNs as a start range for a next frame
                startTimeStampNs = times[frameIndex]
                lastSpeed = speeds[frameIndex]
            }
            //for get stop range for last element value. Use the last frame speed value
            stopTimeStampNs = TimeUtils.milli2nanoWithSpeed(1, lastSpeed)

            // Clip duration is the last start plus one more step at the last speed, so for three
            // slots it is s0+s1+s2. Keys are appended in rising order, as append expects.
            durations.append(mediaIndex, startTimeStampNs + stopTimeStampNs)
        }
    }

    private fun processExport(
        context: Context,
        imageTextureLoader: VideoDecoderFactory,
        params: ExportParams,
        videoList: List<VideoRecordRange>,
        encodingEpoch: EncodingBundle,
        mGLEffectDrawer: GLEffectsDrawer,
        speeds: SparseArray<FloatArray>,
        times: SparseArray<LongArray>,
        durations: SparseLongArray,
        useFallbackDecoder: Boolean,
        progressListener: ProgressListener
    ) {

        // Output start offset in ns for the current item: the sum of the durations of the items
        // before it.
        var startFrameNumberNs = 0L
        // Single background thread for the video decoders
        val decoderOffscreenSurfaceRenderer = Executors.newSingleThreadExecutor()

        // The denominator for progress: the playback length of all items in ms.
        val mediaTotalTimeMs = videoList.map { it.providePlaybackDurationMs() }.sum()

        try {
        for (videoIndex in videoList.indices) {
            // Leaving early here makes execute's next checkStopIsRequested throw.
            if (stopIsRequested) {
                break
            }

            val video = videoList[videoIndex]
            // Stored in the volatile field so stop can reach the work while decode runs. The next
            // item starts only after decode returns.
            exportWork = if (isVideoFile(video.mimeType)) {
                val surceStampNs = times.get(videoIndex)
                val speedValues = speeds.get(videoIndex)
                // Video items get the shared decoder executor. Picture items instead get their
                // precomputed duration, a texture loader on the opened file descriptor, and a
                // scaler.
                VideoExportWork(
                    context,
                    imageTextureLoader,
                    params,
                    videoIndex,
                    startFrameNumberNs,
                    mGLEffectDrawer,
                    encodingEpoch,
                    surceStampNs,
                    speedValues,
                    video,
                    useFallbackDecoder,
                    decoderOffscreenSurfaceRenderer
                )
            } else {
                try {
                    PictureExportWork(
                        params,
                        videoIndex,
                        startFrameNumberNs,
                        durations[videoIndex],
                        mGLEffectDrawer,
                        encodingEpoch,
                        times.get(videoIndex),
                        speeds.get(videoIndex),
                        FileTextureLoader(
                            context.contentResolver.openFileDescriptor(
                                video.sourceUri,
                                "r"
                            ), params.size
                        ),
                        ScalerBalanced()
                    )
                } catch (e: Exception) {
                    // Any failure in building the picture work is reported as
                    // ExportProcessException naming the output file.
                    throw ExportProcessException("Error make video from picture on ${params.fileName}")
                }
            }

            exportWork?.decode(BaseExportWork.OnProcessedPositionListener { processedTimeMs: Int ->
                val progress =
                    (((CoreTimeUtils.nano2milli(startFrameNumberNs) + processedTimeMs) / mediaTotalTimeMs.toFloat()) * 100).roundToInt()
                progressListener.onProgressChanged(progress)
            })

            // Moves the offset past this item so the next work starts where this one ends.
            startFrameNumberNs += durations[videoIndex]
        }
        } finally {
            decoderOffscreenSurfaceRenderer.shutdown()
        }
    }

    fun execute(
        context: Context,
        listener: ProgressListener,
        videoDecoderFactory: VideoDecoderFactory,
        maskFactory: IMaskRendererFactory,
        resultFilePath: String,
        params: ExportParams,
        useFallbackDecoder: Boolean
    ) {
        // Passes a null format, so the encoding format comes from params.
        execute(
            context,
            listener,
            videoDecoderFactory,
            maskFactory,
            resultFilePath,
            params,
            null,
            useFallbackDecoder
        )
    }

    fun execute(
        context: Context,
        listener: ProgressListener,
        videoDecoderFactory: VideoDecoderFactory,
        maskFactory: IMaskRendererFactory,
        resultFilePath: String,
        params: ExportParams,

        // When not null, this format is used for encoding instead of the one
        // prepared from params.
        mediaFormat: MediaFormat? = null,
        useFallbackDecoder: Boolean
    ) {
        // The lock is held for the whole export. waitForFinish waits to acquire it, and the
        // finally block signals and releases it.
        lock.lock()
        // Start of the whole run, used by the final "Done" timing log.
        val startCounterTimeNs = SystemClock.elapsedRealtimeNanos()
        Logger.log(params, " ======= EXPORT STARTS ======= ")
        val durationHelper = DurationHelper()
        durationHelper.setVideoRanges(params.videoRangeList.data)
        val videoList = params.videoRangeList.data

        val speedData = SparseArray<FloatArray>()
        val timeData = SparseArray<LongArray>()
        val duration = SparseLongArray()

        // Must run before prepareSpeedArray and prepareTimesArray, which write into these tables.
        // The duration table is filled only by prepareTimesArray.
        allocateSpeedTimeArrays(videoList, speedData, timeData)

        //Filling speeds array
        val t0 = SystemClock.elapsedRealtimeNanos()
        prepareSpeedArray(params.effects.speedStack, speedData)
        // The times depend on the speeds, so this order is required.
        prepareTimesArray(videoList, speedData, timeData, duration)
        Logger.log(params, "Preparing speed data", t0)

        //Init GL bundle
        try {
            // The main finally block does not yet cover this point, so a pending stop must clear
            // the flag, signal and unlock here before rethrowing.
            checkStopIsRequested()
        } catch (e: ExportStoppedException) {
            stopIsRequested = false
            lockCondition.signalAll()
            lock.unlock()
            throw e
        }
        val renderingEGLContext: EglCore
        val renderingThreadEGLSurface: OffscreenSurface

        val t3 = SystemClock.elapsedRealtimeNanos()
        // Version 2 context with a 64×64 pbuffer. The surface only makes the context current on
        // this thread, and output goes through EncodingBundle, which receives this context.
        renderingEGLContext = EglCore(null, 2)
        renderingThreadEGLSurface = OffscreenSurface(renderingEGLContext, 64, 64)
        renderingThreadEGLSurface.makeCurrent()
        initGLDefaults(params.size)

        BnBGLUtils.checkGlError("Prepare GL in Export Thread")


        //Init renderer and drawer bundle
        val maskRenderer =
            maskFactory.createMaskRenderer(
                params.size.width,
                params.size.height,
                ConsistencyMode.SYNCHRONOUS
            )

        // Built after the context is current on this thread, so its GL objects belong to this
        // context. It is released in the finally block.
        val exportHelper = GLEffectsDrawer.getEffectsDrawer(
            maskRenderer,
            durationHelper,
            params.effects.visualStack,
            params.size.width,
            params.size.height,
            true
        )

        Logger.log(params, "Init GL + EffectsDrawer", t3)
        var encodingEpoch: EncodingBundle? = null
        val t4 = SystemClock.elapsedRealtimeNanos()

        try {
            checkStopIsRequested()
            // HDR output only for the Original resolution.
            val enableHDR = params.resolution == VideoResolution.Original

            //Init video encoding bundle
            val videoSources = getVideoAudioSources(context, params, videoList, duration)

            val musicSources = getAudioSources(params, durationHelper)

            // Removes video sources that equal a music source. The remainder decides whether a
            // mixing buffer is set up.
            val audioSources = videoSources - musicSources

            // mix audio tracks into one buffer when there are audio sources left
            val audioThreadFactory = ExportAudioThreadFactory(
                context,
                musicSources,
                videoSources,
                params.effects.speedStack
            )

            // With audio left to mix, a single-buffer source on params.extraAudioFile is used.
            // Otherwise the encoder gets empty audio input.
            val mixInputData = if (audioSources.isNotEmpty()) {
                AudioEncodeData.getSingleBufferSource(params.extraAudioFile)
            } else {
                AudioEncodeData.getEmpty()
            }

            val encodingTargetFormat = when (mediaFormat) {
                is MediaFormat -> mediaFormat
                else -> {
                    val maxPlaybackSpeed =
                        videoList.first().speed // calculate max video playback speed from the ranges
                            .let { firstSpeed ->
                                videoList.drop(1).fold(firstSpeed) { acc, range ->
                                    max(acc, range.speed)
                                }
                            }
                    RecordingParams.prepareVideoFormatForExport(
                        params.size,
                        maxPlaybackSpeed,
                        enableHDR
                    )
                }
            }

            // Assigned outside the constructor call so the finally block can tell whether it
            // exists before finishing it.
            encodingEpoch =
                EncodingBundle(
                    resultFilePath,
                    audioThreadFactory,
                    mixInputData,
                    renderingEGLContext,
                    encodingTargetFormat,
                    params
                )

            Logger.log(params, "Init encoding", t4)

            //Init encoding bundle
            checkStopIsRequested()
            Logger.log(params, "Preparing", startCounterTimeNs)
            //Start write to file bundle
            checkStopIsRequested()
            val t1 = SystemClock.elapsedRealtimeNanos()
            // Runs the per-item works. It returns early when stop is requested, and the check
            // after it then throws.
            processExport(
                context,
                videoDecoderFactory,
                params,
                videoList,
                encodingEpoch,
                exportHelper,
                speedData,
                timeData,
                duration,
                useFallbackDecoder,
                listener
            )
            checkStopIsRequested()
            Logger.log(params, "Processing", t1)
        } finally {
            //Clear bundle
            val t2 = SystemClock.elapsedRealtimeNanos()
            // Only finished if encoding was set up. The drawer, mask renderer, context and surface
            // are always released.
            encodingEpoch?.finish()
            exportHelper.release()
            maskRenderer.release()
            renderingEGLContext.release()
            renderingThreadEGLSurface.release()
            Logger.log(params, "Clearing", t2)
            Logger.log(
                params,
                "Done for Video (${params.size}) with duration ${durationHelper.totalDuration} ms",
                startCounterTimeNs
            )
            Logger.log(params, " ======= EXPORT DONE ======= ")
            // Clearing the flag before unlocking keeps a stop from this run from aborting the next
            // export that takes the lock.
            stopIsRequested = false
            lockCondition.signalAll()
            lock.unlock()
        }
    }

    object Logger {

        @JvmStatic
        fun log(params: ExportParams, msg: String, startTimeNs: Long, endTimeNs: Long = SystemClock.elapsedRealtimeNanos()) {
            if (params.debugEnabled) {
                Log.d(TAG, "$msg. Time = ${CoreTimeUtils.formatNsToMs(endTimeNs - startTimeNs)} ms")
            }
        }

        @JvmStatic
        fun log(params: ExportParams, msg: String) {
            if (params.debugEnabled) {
                Log.d(TAG, msg)
            }
        }
    }

    fun stop() {
        // The flag is set before the current work is stopped, so execute sees it at its next
        // check. Called when no export is running, the flag stays set and the next execute throws
        // at its first check.
        stopIsRequested = true
        exportWork?.stop()
        exportWork = null
    }

    fun waitForFinish() {
        // Returns at once when no export holds the lock; otherwise waits until the finally block
        // in execute releases it.
        if (lock.isLocked) {
            // The empty block only acquires and releases. Because the lock is reentrant, a call
            // from the exporting thread itself returns at once.
            lock.withLock { }
        }
    }
}
