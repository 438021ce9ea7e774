/*
 * Scans an extractor once from its earliest sample and collects the timestamps of samples flagged
 * as key frames.
 */
package com.fenriro.sdk.ve.media

internal object KeyFramesRetriever {
    /**
     * Returns the key frame timestamps, or an empty list on error
     */
    @JvmStatic
    fun getKeyFrameTimestamps(sourceExtractor: FFmpegMediaExtractor): List<Long> {
        return runCatching {
            // Seeded with 0 so the start is always listed. The set drops a repeated 0 and keeps
            // insertion order, for example 0, 2000000, 4000000.
            val keyframes = mutableSetOf(0L)
            sourceExtractor.seekTo(Long.MIN_VALUE)
            do {
                if (sourceExtractor.isKeyFrame) {
                    keyframes.add(sourceExtractor.sampleTime)
                }
            } while (sourceExtractor.advance())
            // Repeats the starting seek so the caller gets the extractor back at the beginning.
            sourceExtractor.seekTo(Long.MIN_VALUE)
            keyframes.toList()
        }.getOrElse {
            emptyList()
        }
    }
}
