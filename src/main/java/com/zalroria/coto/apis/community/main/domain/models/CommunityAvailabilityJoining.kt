/*
 * Groups an optional type label with the availability and joining choices, each kept as a list
 * that may be empty.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.zalroria.coto.domain.models.community.Availability
import com.zalroria.coto.domain.models.community.JoiningType

data class CommunityAvailabilityJoining(
    val type: String?,
    val communityAvailability: List<Availability>,
    val joiningType: List<JoiningType>
)
