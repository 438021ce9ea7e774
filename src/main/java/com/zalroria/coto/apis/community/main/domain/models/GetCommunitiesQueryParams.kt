/*
 * Query values for listing communities; the page cursor defaults to an empty string rather than
 * null.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.zalroria.coto.domain.models.community.ParticipationStatus

data class GetCommunitiesQueryParams(
    val userId: String? = null,
    val pageCursor: String? = "",
    val participationStatus: ParticipationStatus? = null,
)
