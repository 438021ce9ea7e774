package app.community.network

/**
 * The raw Response is returned unchecked, so an error status does not throw.
 */
internal suspend fun cancelJoinRequestContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    communityId: String
) = dataSource.communityApi.cancelJoinRequest(communityId = communityId)
