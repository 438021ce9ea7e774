/*
 * Sends a user's request to join a community through communityApi.requestToJoin.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.domain.models.CommunityJoinRequestQueryType

/**
 * Only queryType.value is sent, as requestType.
 */
internal suspend fun CommunityNetworkDataSourceImpl.communityJoinRequest(
    communityId: String,
    userId: String,
    queryType: CommunityJoinRequestQueryType
) = communityApi.requestToJoin(
    communityId = communityId,
    userId = userId,
    requestType = queryType.value
)
