package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Open so other request parameter classes can inherit the key serialized as "pat".
 */
@JsonClass(generateAdapter = true)
open class BaseParams(

    // key to authorize API request
    @Json(name = "pat")
    val mubertApiKey: String,
)
