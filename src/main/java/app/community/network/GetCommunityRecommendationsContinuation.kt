package app.community.network

/**
 * Recommendations come from personalizationApi.getDiscoveryFeed; limit and userId are passed on
 * unchanged.
 */
internal suspend fun CommunityPersonalizationDataSourceImpl.getCommunityRecommendations(
    limit:Int,userId:String
)= personalizationApi.getDiscoveryFeed(limit = limit, userId = userId)
