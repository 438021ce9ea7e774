/*
 * Error body holding a numeric code and a text message, both required.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Error(
    @Json(name = "code") val code: Int,
    @Json(name = "text") val text: String
)
