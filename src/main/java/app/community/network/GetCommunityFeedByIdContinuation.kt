package app.community.network

/**
 * Goes to communityPersonalizationApi.getCommunityDiscoveryFeed; the page size and cursor are passed on unchanged.
 */
internal suspend fun CommunityPersonalizationDataSourceImpl.getCommunityFeedById(
    communityId: String,
    page: Int,
    cursor: String
) = communityPersonalizationApi.getCommunityDiscoveryFeed(
    communityId = communityId,
    limit = page,
    pageCursor = cursor
)
