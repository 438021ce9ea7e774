/*
 * Memoizes per-Uri key-frame lists and sample time ranges behind the object's lock, so each is
 * computed once per Uri for the life of the process.
 */
package com.fenriro.sdk.ve.media

import android.media.MediaFormat
import android.net.Uri

internal object MediaFrameTimestampsProvider {
    private val keyFramesCache = mutableMapOf<Uri, List<Long>>()
    private val rangeCache = mutableMapOf<Uri, LongRange>()

    @JvmStatic
    @Synchronized
    fun getKeyFramesFor(uri: Uri, extractor: FFmpegMediaExtractor): List<Long> {
        // The extractor is used only on a cache miss. Later calls for the same Uri return the
        // stored list whatever extractor they pass.
        return keyFramesCache.getOrPut(uri) {
            KeyFramesRetriever.getKeyFrameTimestamps(extractor)
        }
    }

    @JvmStatic
    @Synchronized
    fun getRangeFor(
        uri: Uri,
        extractor: FFmpegMediaExtractor
    ): LongRange {
        return rangeCache.getOrPut(uri) {
            extractor.seekTo(Long.MIN_VALUE)
            val start = extractor.sampleTime

            // Scanning forward from the position after seeking to the track duration keeps the
            // largest sample time. For example, times 900, 1000 and 966 give an end of 1000.
            extractor.seekTo(extractor.trackFormat.getLong(MediaFormat.KEY_DURATION))
            var end = extractor.sampleTime
            while (extractor.advance()) {
                end = maxOf(end, extractor.sampleTime)
            }
            LongRange(start, end)
        }
    }
}
