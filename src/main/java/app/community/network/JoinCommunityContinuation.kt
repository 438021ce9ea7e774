package app.community.network

/**
 * The raw Response is returned, so a non-2xx status does not throw here.
 */
internal suspend fun joinCommunityContinuation(
    dataSource: CommunityNetworkDataSourceImpl, communityId: String
) = dataSource.communityApi.joinCommunity(communityId = communityId)
