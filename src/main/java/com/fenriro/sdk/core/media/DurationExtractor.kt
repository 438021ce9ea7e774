/*
 * Reads the duration of the first video track, or the first audio track when video is false, from
 * a path or URI. Each read opens its own MediaExtractor and releases it in finally. The duration
 * comes from the track format or, failing that, from the largest sample time reached by scanning.
 * For content URIs, results go into a map shared by all instances, keyed by URI and track kind.
 * Millisecond variants convert the microsecond value.
 */
package com.fenriro.sdk.core.media

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import com.fenriro.sdk.core.ext.isContentUrl
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.max

class DurationExtractor(
    val video: Boolean = true
) {

    private fun extractDuration(extractor: MediaExtractor): Long {
        val mime = if (video) MIME_PREFIX_VIDEO else MIME_PREFIX_AUDIO
        // This is -1 when no track mime starts with the prefix; callers take the
        // IllegalArgumentException thrown then as a duration that can't be read.
        val track = selectTrack(extractor, mime)
        require(track >= 0) { "No track with mime prefix $mime" }
        extractor.selectTrack(track)
        val format = extractor.getTrackFormat(track)
        // The caller releases the extractor after this call.
        return if (format.containsKey(MediaFormat.KEY_DURATION)) {
            format.getLong(MediaFormat.KEY_DURATION)
        } else {
            //read all samples to find more appropriate duration value
            extractor.seekTo(Long.MAX_VALUE, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            var durationUs = extractor.sampleTime
            while (extractor.advance()) {
                // max keeps the largest time even when sample times do not rise in order.
                durationUs = max(durationUs, extractor.sampleTime)
            }

            durationUs
        }
    }

    private fun extractDurationMicroSecInternal(
        context: Context,
        uri: Uri,
        headers: Map<String, String>? = null
    ): Long {
        // A fresh extractor per call; release in finally runs even when setDataSource or the track
        // lookup throws.
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(context, uri, headers)
            return extractDuration(extractor)
        } finally {
            extractor.release()
        }
    }

    private fun selectTrack(extractor: MediaExtractor, mimePrefix: String): Int {
        // The first matching track wins: with tracks audio/mp4a-latm then video/avc and the video
        // prefix, this returns 1.
        for (i in 0 until extractor.trackCount) {
            val mediaFormat = extractor.getTrackFormat(i)
            val mime = mediaFormat.getString(MediaFormat.KEY_MIME)
            if (mime?.startsWith(mimePrefix) == true) {
                return i
            }
        }
        return -1
    }

    companion object {
        const val TAG = "DurationExtractor"
        const val ZERO_DURATION = 0L
        const val MIME_PREFIX_VIDEO = "video/"
        const val MIME_PREFIX_AUDIO = "audio/"

        // Durations of content URIs, by URI and track kind, shared by all extractors.
        private data class CacheKey(val uri: Uri, val video: Boolean)
        private val durationUsCache = java.util.concurrent.ConcurrentHashMap<CacheKey, Long>()
    }

    /**
     * Paths are never cached; every call reads the file again.
     */
    fun extractDurationMicroSec(path: String): Long {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            return extractDuration(extractor)
        } finally {
            extractor.release()
        }
    }

    /***
     * Extracts duration of track with given [uri].
     */
    fun extractDurationMicroSec(
        context: Context,
        uri: Uri,
        headers: Map<String, String>? = null
    ): Long {
        val result = if (!uri.isContentUrl) {
            extractDurationMicroSecInternal(context, uri, headers)
        } else {
            val cacheKey = CacheKey(uri, video)
            // A failed read throws before the put, so nothing is cached for it. Two concurrent
            // misses both read the source, and the later put overwrites the earlier one.
            durationUsCache[cacheKey] ?: extractDurationMicroSecInternal(
                context,
                uri,
                headers
            ).also {
                durationUsCache[cacheKey] = it
            }
        }
        return result
    }

    /**
     * toMillis truncates, so 1_999_999 µs gives 1999 ms.
     */
    fun extractDurationMilliSec(path: String): Long =
        TimeUnit.MICROSECONDS.toMillis(extractDurationMicroSec(path))


    /***
     * Extracts duration of track with given [uri].
     */
    @Throws(IOException::class)
    fun extractDurationMilliSec(
        context: Context,
        uri: Uri,
        headers: Map<String, String>? = null
    ): Long {
        return TimeUnit.MICROSECONDS.toMillis(extractDurationMicroSec(context, uri, headers))
    }
}
