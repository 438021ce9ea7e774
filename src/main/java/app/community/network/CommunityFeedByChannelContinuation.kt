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
) = dataSource.personalizationApi.getCommunityDiscoveryFeedWithChannel(
    communityId = communityId,
    pageCursor = pageCursor,
    pageSize = pageSize,
    channelId = channelId
)
