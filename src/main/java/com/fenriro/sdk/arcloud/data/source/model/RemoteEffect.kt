/*
 * JSON shape of one remote effect, handled by a generated Moshi adapter; type may be absent or
 * null.
 */
package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RemoteEffect(
    @Json(name = "URL")
    val url: String,

    @Json(name = "Preview")
    val preview: String,

    @Json(name = "ETag")
    val eTag: String,

    @Json(name = "type")
    val arType: String?,
)
