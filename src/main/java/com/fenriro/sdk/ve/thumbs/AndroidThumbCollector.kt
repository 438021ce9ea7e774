/*
 * setParams keeps the thumb height and the per-video params that collect then walks, each video
 * paired by position with its index range. Each video opens its own retriever, which is released
 * whether decoding ends, stops or fails. collect clears the stop flag at its start, so stop only
 * affects a collect that is already running.
 */
package com.fenriro.sdk.ve.thumbs

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

/**
 * Decodes thumbnails with the platform's MediaMetadataRetriever: the frame at the start of each
 * thumb's time, scaled to the thumb height. Used where the native decoder is not loaded.
 */
internal class AndroidThumbCollector(
    private val context: Context,
    private val callback: ThumbCollectorWorkerCallback
) : ThumbCollectorWorker {

    /**
     * Written by stop and read before each frame; volatile so a stop from another thread is seen
     * inside the loop.
     */
    @Volatile
    private var stopped = false
    private var thumbHeight = 0
    private var videoParams: List<ThumbSingleVideoParams> = emptyList()

    override fun setParams(
        config: ThumbRequestParams.ThumbsConfig,
        videoParams: List<ThumbSingleVideoParams>
    ) {
        thumbHeight = config.height
        this.videoParams = videoParams
    }

    override fun collect(thumbIndices: List<IntRange>): Boolean {
        stopped = false
        // zip drops the extras of the longer list. An empty range skips its video, and the first
        // video that fails ends collect with false, leaving later videos undecoded.
        videoParams.zip(thumbIndices).forEach { (params, indices) ->
            if (!indices.isEmpty() && !decode(params, indices)) return false
        }
        return true
    }

    /**
     * Asks for thumb 0 of every video, which is the frame at the start of its range.
     */
    override fun collectFirstFrames(): Boolean = collect(videoParams.map { 0..0 })

    override fun stop() {
        stopped = true
    }

    override fun destroy() {
        stop()
        videoParams = emptyList()
    }

    private fun decode(params: ThumbSingleVideoParams, indices: IntRange): Boolean {
        val meta = params.meta
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, params.requestParams.uri)
            // Thumbs of one video split its duration evenly; the last may cover only a part.
            val thumbDurationMicroSec = meta.durationMicroSec / (meta.thumbsCount - 1 + meta.lastThumbRemainderPart)
            // Indices past the video's last thumb are cut off and get no callback.
            for (index in indices.first..minOf(indices.last, meta.thumbsCount - 1)) {
                // A stop ends the video early but still counts as success.
                if (stopped) return true
                val timeMicroSec = meta.startOnSourceMicroSec + (index * thumbDurationMicroSec).toLong()
                // OPTION_CLOSEST_SYNC takes the nearest key frame, which may not fall exactly at
                // the thumb's time. A null frame goes to the callback as null.
                val frame = retriever.getFrameAtTime(timeMicroSec, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                callback.handleThumbnailResult(meta.uuid, index, frame?.let(::scale))
            }
            return true
        } catch (e: RuntimeException) {
            return false
        } finally {
            retriever.release()
        }
    }

    private fun scale(frame: Bitmap): Bitmap {
        // A height of 0 or less means thumbs are kept at the frame's own size.
        if (thumbHeight <= 0 || frame.height == thumbHeight) return frame
        // The aspect ratio is kept: 1920x1080 at height 200 gives 1920*200/1080 = 355 in integer
        // maths. The value is never below 1.
        val width = maxOf(1, frame.width * thumbHeight / frame.height)
        return Bitmap.createScaledBitmap(frame, width, thumbHeight, true)
    }
}
