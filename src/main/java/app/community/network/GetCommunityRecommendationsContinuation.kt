package app.community.network

/**
 * Recommendations come from communityPersonalizationApi.getDiscoveryFeed; limit and pageCursor are
 * passed on unchanged.
 */
internal suspend fun CommunityPersonalizationDataSourceImpl.getCommunityRecommendations(
    limit:Int,pageCursor:String
)= communityPersonalizationApi.getDiscoveryFeed(limit = limit, pageCursor = pageCursor)
