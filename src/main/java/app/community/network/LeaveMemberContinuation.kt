package app.community.network

/**
 * userId is sent as a query parameter, and the raw Response is returned unchecked.
 */
internal suspend fun leaveMemberContinuation(
    dataSource: CommunityNetworkDataSourceImpl, communityId: String, userId: String
) = dataSource.communityApi.leaveMember(communityId = communityId, userId = userId)
