/*
 * API channel pairing a numeric id with its name, read from snake_case JSON keys.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Channel(
    @Json(name = "channel_id")
    val channelId: Int,
    @Json(name = "name")
    val name: String
)
