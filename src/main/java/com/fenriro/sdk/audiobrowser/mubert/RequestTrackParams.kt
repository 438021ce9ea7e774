/*
 * Request body model whose five string settings serialize under their JSON names. mubertApiKey
 * goes to BaseParams, and the adapter writes it as pat.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RequestTrackParams(
    mubertApiKey: String,
    @Json(name = "playlist") val playlist: String,
    @Json(name = "duration") val duration: String,
    @Json(name = "format") val format: String,
    @Json(name = "intencity") val intencity: String,
    @Json(name = "bitrate") val bitrate: String
) : BaseParams(mubertApiKey)
