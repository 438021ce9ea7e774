/*
 * JSON response that wraps a list of remote effects under the key effects.
 */
package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RemoteEffectsResponse(
    val effects: List<RemoteEffect>,
)
