/*
 * JSON request body whose "method" defaults to "GetPlayMusic" when omitted, paired with required
 * params.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPlayMusicRequestParams(
    @Json(name = "method") val method: String = "GetPlayMusic",
    @Json(name = "params") val params: BaseParams,
)
