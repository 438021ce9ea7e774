/*
 * Holds a track's id, title, location, exact duration in milliseconds, source and optional artist.
 * The two factories differ only in the TrackSource they set.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import java.util.UUID

/**
 * Class to hold information about track together with its exact duration.
 */
data class DurationTrackData(
    val id: UUID,
    val title: String,
    val uri: Uri,
    val durationMs: Long,
    val source: TrackSource,
    val artist: String? = null
) {
    companion object {

        /**
         * Each call draws a new random UUID, so two tracks built from the same title, uri and
         * duration are still not equal as data class values.
         */
        fun createRemote(
            title: String,
            uri: Uri,
            durationMs: Long,
            artist: String? = null
        ) = DurationTrackData(
            UUID.randomUUID(),
            title,
            uri,
            durationMs,
            TrackSource.REMOTE,
            artist
        )

        fun createLocal(
            title: String,
            uri: Uri,
            durationMs: Long,
            artist: String? = null
        ) = DurationTrackData(
            UUID.randomUUID(),
            title,
            uri,
            durationMs,
            TrackSource.LOCAL,
            artist
        )
    }
}
