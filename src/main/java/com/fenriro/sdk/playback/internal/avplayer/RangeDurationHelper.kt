/*
 * Maps each recorded range to extracted start and end positions, and from their durations builds
 * each window's offset on the whole timeline. setVideoRanges must run before either lookup, or the
 * indexed reads fail on empty lists.
 */
package com.fenriro.sdk.playback.internal.avplayer

import android.content.Context
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.processing.MediaPositionExtractor

internal class RangeDurationHelper(private val context: Context) {

    var videoPositions: List<VideoPosition> = emptyList()
        private set

    // Start offset of every window on the whole timeline, in ms
    private var videoDurationMs: List<Long> = emptyList()

    /**
     * Converts a window-local position to a timeline position by adding that window's start
     * offset; for example, window 1 at 200 ms with offsets [0, 1000, 3500] gives 1200.
     */
    fun getPosition(window: Int): VideoPosition = videoPositions[window]

    fun getTotalPositionFromWindowPositionMs(currentWindow: Int, currentPositionMs: Long): Long = videoDurationMs[currentWindow] + currentPositionMs

    fun setVideoRanges(videoRanges: List<VideoRecordRange>) {
        val rangesMap = videoRanges.associateBy { it.sourceUri }
        // associateBy keeps one range per sourceUri, so each distinct source opens exactly one
        // extractor, shared by all ranges of that source.
        val extractorsMap = rangesMap.mapValues { MediaPositionExtractor(context, it.key, true) }
        val positions = videoRanges.map { range ->
            runCatching {
                val extractor = extractorsMap.getValue(range.sourceUri)
                VideoPosition(
                    extractor.extractStartPositionMicroSec(CoreTimeUtils.milli2micro(range.playFromMs)),
                    extractor.extractEndPositionMicroSec(CoreTimeUtils.milli2micro(range.playToMs + 1))
                )
            }.getOrElse {
                // Fall back to the requested range when positions cannot be extracted
                VideoPosition(
                    CoreTimeUtils.milli2micro(range.playFromMs),
                    CoreTimeUtils.milli2micro(range.playToMs)
                )
            }
        }
        videoPositions = positions

        // The map above is eager, so every position is computed before the extractors are closed.
        extractorsMap.values.forEach(MediaPositionExtractor::close)
        // scan yields one more entry than there are ranges; durations of 1000 and 2500 ms give [0,
        // 1000, 3500].
        videoDurationMs = videoPositions
            .map { CoreTimeUtils.micro2milli(it.durationUs) }
            .scan(0L, Long::plus)
    }
}
