/*
 * Converts between the core TrackData and DurationTrackData; the forward direction reads the
 * duration from the track's local file and yields null, after a warning log, if anything in that
 * step throws.
 */
package com.fenriro.sdk.audiobrowser.ext

import android.util.Log
import androidx.core.net.toFile

import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackSource
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.media.DurationExtractor

private const val LOG_TAG = "TrackData"

/**
 * localUri.toFile() throws for non-file URIs, so such tracks also come back as null; non-null
 * results are always tagged LOCAL.
 */
internal fun TrackData.toDurationTrackData(extractor: DurationExtractor): DurationTrackData? =
    runCatching {
        DurationTrackData(
            id,
            title,
            localUri,
            extractor.extractDurationMilliSec(
                localUri.toFile().path
            ),
            TrackSource.LOCAL
        )
    }.onFailure { e ->
        Log.w(LOG_TAG, "DurationExtractor exception: ${e.message}")
    }.getOrNull()

internal fun DurationTrackData.toTrackData(): TrackData = TrackData(id, title, uri, artist)
