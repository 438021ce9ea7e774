/*
 * Serializable bundle of a session type, its recorded videos and optional music track.
 */
package com.fenriro.sdk.core.data

import com.fenriro.sdk.core.media.VideoDetails

import java.io.Serializable

data class Session(
    val type: SessionType,
    val videoRecords: List<VideoDetails>,
    val musicTrack: TrackData?
) : Serializable
