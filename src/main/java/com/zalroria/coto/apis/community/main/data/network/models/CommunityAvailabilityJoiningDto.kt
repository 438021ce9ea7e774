package com.zalroria.coto.apis.community.main.data.network.models

import com.zalroria.coto.data.models.community.CommunityAvailabilityDto
import com.zalroria.coto.data.models.community.JoiningTypeDto

import g00.b_2

/**
 * Both lists are nullable, so callers must tell null apart from empty before iterating.
 */
data class CommunityAvailabilityJoiningDto (
    @b_2("type")
    val type:String?,
    @b_2("communityAvailability")
    val communityAvailability: List<CommunityAvailabilityDto>?,
    @b_2("joiningType")
    val joiningType:List<JoiningTypeDto>?
)
