/*
 * Carries a Gson-parsed payload that pairs a type tag with lists of community availability options
 * and joining types.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.zalroria.coto.data.models.community.CommunityAvailabilityDto
import com.zalroria.coto.data.models.community.JoiningTypeDto

import com.google.gson.annotations.SerializedName

/**
 * A null list means its key was absent, which is not the same as an empty list.
 */
data class CommunityAvailabilityJoiningDto (
    @SerializedName("type")
    val type:String?,
    @SerializedName("communityAvailability")
    val communityAvailability: List<CommunityAvailabilityDto>?,
    @SerializedName("joiningType")
    val joiningType:List<JoiningTypeDto>?
)
