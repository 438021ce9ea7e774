/*
 * Moshi model that wraps the list of track tasks under the key tasks.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestTrackData(
    @Json(name = "tasks") val tasks: List<TrackTask>
)
