package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to RequestTrack: the generation task that was started, or the error.
 */
@JsonClass(generateAdapter = true)
class RequestTrackResponse(
    @Json(name = "data")
    val data: RequestTrackData?,
    @Json(name = "error")
    val error: Error?
)
