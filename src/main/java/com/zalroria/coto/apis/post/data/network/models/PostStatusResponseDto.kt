/*
 * Carries a post's status string read from JSON by Gson, left null when the status key is absent.
 */
package com.zalroria.coto.apis.post.data.network.models

import com.google.gson.annotations.SerializedName

data class PostStatusResponseDto(
    @SerializedName("status") val status: String? = null
)
