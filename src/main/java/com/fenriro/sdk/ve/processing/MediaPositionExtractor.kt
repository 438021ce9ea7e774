/*
 * Answers start and end position queries for one URI and media kind by delegating to an extractor
 * that is created lazily. For content URIs and for paths under the app files dir, results are
 * stored in a map shared by the whole process. The key is the URI, the media kind, which end is
 * asked for and the requested position. A cache hit never creates the extractor, and close
 * releases it only if it was created.
 */
package com.fenriro.sdk.ve.processing

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.core.ext.isContentUrl
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap

/**
 * Positions already found, shared by all extractors of the process.
 */
private val positionCache = ConcurrentHashMap<CacheKey, Long>()

internal class MediaPositionExtractor(context: Context, private val uri: Uri, private val isForVideo: Boolean) :
    Closeable {

    // NONE means the lazy value is not synchronized, so a single instance should not be used from
    // several threads at once.
    private val extractorDelegate = lazy(LazyThreadSafetyMode.NONE) {
        ExtractorInternal.getInstance(context, uri, isForVideo)
    }

    private val extractor by extractorDelegate

    /**
     * Caching of method results is enabled for content URIs and for files inside the app's files dir.
     */
    private val shouldCacheValue = if (uri.isContentUrl) true else uri.path?.startsWith(context.filesDir.path) == true

    override fun close() {
        // Checking first avoids opening the media just to release it.
        if (extractorDelegate.isInitialized()) {
            extractor.release()
        }
    }

    /**
     * @return end position in microseconds
     */
    fun extractEndPositionMicroSec(initialEndUs: Long): Long {
        return if (shouldCacheValue) {
            val key = CacheKey(uri, isForVideo, isForStart = false, initialEndUs)
            // A miss queries the extractor once and stores the result, so later calls with the
            // same arguments, even from other instances, skip the extractor.
            positionCache[key] ?: run {
                val endPosUs = extractor.extractEndPositionMicroSec(initialEndUs)
                positionCache[key] = endPosUs
                endPosUs
            }
        } else {
            extractor.extractEndPositionMicroSec(initialEndUs)
        }
    }

    /**
     * @return start position in microseconds
     */
    fun extractStartPositionMicroSec(initialStartUs: Long): Long {
        return if (shouldCacheValue) {
            // isForStart keeps a start query and an end query at the same position in separate
            // cache entries.
            val key = CacheKey(uri, isForVideo, isForStart = true, initialStartUs)
            positionCache[key] ?: run {
                val startPosUs = extractor.extractStartPositionMicroSec(initialStartUs)
                positionCache[key] = startPosUs
                startPosUs
            }
        } else {
            extractor.extractStartPositionMicroSec(initialStartUs)
        }
    }
}
