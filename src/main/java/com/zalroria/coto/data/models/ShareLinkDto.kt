/*
 * Gson model for a share link; the JSON key referralLinkUrl is read into url.
 */
package com.zalroria.coto.data.models

import com.google.gson.annotations.SerializedName

data class ShareLinkDto(
    @SerializedName("referralLinkUrl")
    val url: String?,
    @SerializedName("message")
    val message: String?,
)
