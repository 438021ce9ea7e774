/*
 * Request body naming the TrackStatus method by default and carrying BaseParams as params.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackStatusRequestParams(
    @Json(name = "method")
    val method: String = REQUEST_TRACK_STATUS,
    @Json(name = "params")
    val params: BaseParams
)
