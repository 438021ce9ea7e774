package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from their SerializedName strings, e.g. homeFeed3dot carries "3dot".
 */
data class TooltipTextDto (
    @SerializedName("myProfile") val userProfile: String?,
    @SerializedName("community") val communityProfile: String?,
    @SerializedName("3dot") val homeFeed3dot: String?,
    @SerializedName("shareCta") val shareCta: String?
)
