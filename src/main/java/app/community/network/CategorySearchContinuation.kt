package app.community.network

/**
 * A thin pass-through, so network failures propagate uncaught to the caller.
 */
internal suspend fun categorySearchContinuation(
    dataSource: CommunityPersonalizationDataSourceImpl,
    pageSize: Int,
    searchQuery: String,
    pageCursor: String
) = dataSource.searchServicesApi.searchCategory(
    limit = pageSize,
    query = searchQuery,
    pageCursor = pageCursor
)
