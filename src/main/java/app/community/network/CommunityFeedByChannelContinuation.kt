package app.community.network

/**
 * All four arguments are forwarded unchanged, and the raw Response comes back without any status
 * check.
 */
internal suspend fun communityFeedByChannelContinuation(
    dataSource: CommunityPersonalizationDataSourceImpl,
    communityId: String,
    pageCursor: String,
    pageSize: Int,
    channelId: String
) = dataSource.communityPersonalizationApi.getCommunityDiscoveryFeedWithChannel(
    communityId = communityId,
    pageCursor = pageCursor,
    limit = pageSize,
    channelId = channelId
)
