/*
 * Request values for a page of community members; participation status has no default.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.zalroria.coto.domain.models.community.ParticipationStatus

/**
 * Default page size when no limit is passed.
 */
private const val LIMIT = 10

data class GetMembersRequestParams(
    val communityId: String = "",
    val participationStatus: ParticipationStatus,
    val pageCursor: String? = null,
    val limit: Int = LIMIT,
)
