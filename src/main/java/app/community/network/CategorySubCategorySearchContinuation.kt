package app.community.network

/**
 * All three arguments are forwarded unchanged, and failures propagate uncaught to the caller.
 */
internal suspend fun categorySubCategorySearchContinuation(
    dataSource: CommunityPersonalizationDataSourceImpl,
    query: String, pageCursor: String, pageSize: Int
) = dataSource.searchServicesApi.searchCategoryWithSubcategory(
    query = query, pageCursor = pageCursor, pageSize = pageSize
)
