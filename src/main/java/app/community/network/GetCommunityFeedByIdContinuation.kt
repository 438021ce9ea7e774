package app.community.network

/**
 * Goes to personalizationApi.getCommunityDiscoveryFeed; page and cursor are passed on unchanged.
 */
internal suspend fun CommunityPersonalizationDataSourceImpl.getCommunityFeedById(
    communityId: String,
    page: Int,
    cursor: String
) = personalizationApi.getCommunityDiscoveryFeed(
    communityId = communityId,
    page = page,
    cursor = cursor
)
