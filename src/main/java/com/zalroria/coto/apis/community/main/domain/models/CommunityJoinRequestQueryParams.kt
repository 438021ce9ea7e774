/*
 * Names a community, a user and whether to accept or reject their join request.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class CommunityJoinRequestQueryParams(
    val communityId: String = "",
    val userId: String = "",
    val communityJoinRequestQueryType: CommunityJoinRequestQueryType
)
