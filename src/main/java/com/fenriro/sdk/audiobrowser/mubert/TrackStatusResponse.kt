/*
 * Status reply with nullable track data and error, the same shape RequestTrackResponse's adapter
 * reads.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TrackStatusResponse(
    @Json(name = "data")
    val data: RequestTrackData?,
    @Json(name = "error")
    val error: Error?
)
