package com.fenriro.sdk.ve.thumbs

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelUuid
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.threads.BaseWorkThread
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Collects video thumbnails on its own thread. Request params give each video's thumbs count
 * (one screen of the config shows numPerScreen thumbs); the meta goes to the sender first, then
 * the thumbnails as they are decoded, each list holding the video's thumbs by index (null while
 * not decoded).
 */
class ThumbCollectorThread(
    private val context: Context,
    private val messageSender: VideoThumbsMessageSender
) : BaseWorkThread<ThumbCollectorHandler>("ThumbCollectorThread"), ThumbCollectorWorkerCallback {

    @Volatile
    private var requestParams: ThumbRequestParams? = null

    @Volatile
    private var worker: ThumbCollectorWorker? = null

    private var videosMeta: List<ResultVideoThumbsMeta.SingleVideoRangeThumbsMeta> = emptyList()
    private val thumbnails = LinkedHashMap<ParcelUuid, Array<Bitmap?>>()

    override fun constructHandler() = ThumbCollectorHandler(this)

    override fun preRunInit() {
        // The native decoder is used when its library loads, the platform retriever otherwise.
        worker = if (runCatching { System.loadLibrary("native-ve-sdk") }.isSuccess) {
            FFmpegThumbCollector(context, this)
        } else {
            AndroidThumbCollector(context, this)
        }
    }

    override fun postRunClear() {
        worker?.destroy()
        worker = null
    }

    fun shouldUpdateParams(params: ThumbRequestParams): Boolean = params != requestParams

    fun setRequestParams(params: ThumbRequestParams) {
        requestParams = params
        val config = params.config
        val totalDurationMs = params.videoRequestParams.sumOf { it.videoTimeRangeMs.durationMs() }
        // Filling the screen shows all videos on it, up to the max duration.
        val screenDurationMs = if (config.fillEntireScreen) {
            minOf(totalDurationMs, config.maxTotalDurationMs)
        } else {
            config.maxTotalDurationMs
        }
        val thumbDurationMs = screenDurationMs / config.numPerScreen

        videosMeta = params.videoRequestParams.map { video ->
            val thumbParts = video.videoTimeRangeMs.durationMs() / thumbDurationMs
            val thumbsCount = maxOf(1, ceil(thumbParts).toInt())
            ResultVideoThumbsMeta.SingleVideoRangeThumbsMeta(
                uuid = video.uuid,
                startOnSourceMicroSec = CoreTimeUtils.milli2micro(video.videoTimeRangeMs.first),
                durationMicroSec = CoreTimeUtils.milli2micro(video.videoTimeRangeMs.durationMs()),
                thumbsCount = thumbsCount,
                rotation = video.rotation,
                lastThumbRemainderPart = thumbParts - (thumbsCount - 1)
            )
        }
        thumbnails.clear()
        videosMeta.forEach { thumbnails[it.uuid] = arrayOfNulls(it.thumbsCount) }

        messageSender.sendVideoThumbsMeta(
            ResultVideoThumbsMeta(
                totalDurationMicroSec = CoreTimeUtils.milli2micro(totalDurationMs),
                totalThumbsCount = videosMeta.sumOf { it.thumbsCount },
                durationScreenScaleMicroSec = CoreTimeUtils.milli2micro(screenDurationMs),
                videoRangesThumbsMeta = videosMeta
            )
        )
        try {
            worker?.setParams(config, videosMeta.zip(params.videoRequestParams, ::ThumbSingleVideoParams))
        } catch (e: Exception) {
            messageSender.sendError(e)
        }
    }

    fun collectAll() {
        collect(videosMeta.map { 0 until it.thumbsCount })
    }

    fun collectFirstFrames() {
        if (worker?.collectFirstFrames() == false) {
            messageSender.sendError(IllegalStateException("First frames are not collected"))
        }
    }

    /**
     * One source time range per video, in the order of the request params; an empty range skips
     * its video.
     */
    fun collectVideoRangeMs(ranges: List<LongRange>) {
        collect(videosMeta.zip(ranges) { meta, range ->
            if (range.isEmpty()) {
                IntRange.EMPTY
            } else {
                meta.thumbIndexAt(range.first)..meta.thumbIndexAt(range.last)
            }
        })
    }

    fun stopCollection() {
        worker?.stop()
    }

    override fun shutdown() {
        worker?.stop()
        super.shutdown()
    }

    override fun handleThumbnailResult(uuid: ParcelUuid, index: Int, bitmap: Bitmap?) {
        val videoThumbs = thumbnails[uuid] ?: return
        if (index !in videoThumbs.indices) return
        videoThumbs[index] = bitmap
        // Thumbs not decoded yet stay null: the views draw their stub there.
        @Suppress("UNCHECKED_CAST")
        messageSender.sendThumbnails(thumbnails.mapValues { it.value.toList() } as Map<ParcelUuid, List<Bitmap>>)
    }

    private fun collect(indices: List<IntRange>) {
        if (worker?.collect(indices) == false) {
            messageSender.sendError(IllegalStateException("Thumbnails are not collected"))
        }
    }

    private fun LongRange.durationMs(): Long = if (isEmpty()) 0L else last - first

    private fun ResultVideoThumbsMeta.SingleVideoRangeThumbsMeta.thumbIndexAt(sourceMs: Long): Int {
        val thumbDurationMicroSec = durationMicroSec / (thumbsCount - 1 + lastThumbRemainderPart)
        val index = floor((CoreTimeUtils.milli2micro(sourceMs) - startOnSourceMicroSec) / thumbDurationMicroSec)
        return index.toInt().coerceIn(0, thumbsCount - 1)
    }

    /**
     * Thumbs of all videos: the screen shows durationScreenScaleMicroSec, and each video has its
     * own thumbs, the last covering lastThumbRemainderPart of a thumb.
     */
    data class ResultVideoThumbsMeta(
        val totalDurationMicroSec: Long,
        val totalThumbsCount: Int,
        val durationScreenScaleMicroSec: Long,
        val videoRangesThumbsMeta: List<SingleVideoRangeThumbsMeta>,
    ) {
        data class SingleVideoRangeThumbsMeta(
            val uuid: ParcelUuid,
            val startOnSourceMicroSec: Long,
            val durationMicroSec: Long,
            val thumbsCount: Int,
            val rotation: Rotation,
            val lastThumbRemainderPart: Double,
        )
    }
}
