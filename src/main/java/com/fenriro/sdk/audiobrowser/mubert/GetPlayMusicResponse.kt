package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * data and error are both nullable, so either may be absent from a response.
 */
@JsonClass(generateAdapter = true)
data class GetPlayMusicResponse(
    @Json(name = "data") val data: Data?,
    @Json(name = "error") val error: Error?,
)
