package app.community.network

/**
 * A thin pass-through, so network failures propagate uncaught to the caller.
 */
internal suspend fun categorySearchContinuation(
    dataSource: CommunityPersonalizationDataSourceImpl,
    pageSize: Int,
    searchQuery: String,
    pageCursor: String
) = dataSource.searchApi.searchCategory(
    pageSize = pageSize,
    searchQuery = searchQuery,
    pageCursor = pageCursor
)
