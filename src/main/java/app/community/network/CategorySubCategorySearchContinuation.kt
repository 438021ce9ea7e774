package app.community.network

/**
 * All three arguments are forwarded unchanged, and failures propagate uncaught to the caller.
 */
internal suspend fun categorySubCategorySearchContinuation(
    dataSource: CommunityPersonalizationDataSourceImpl,
    categoryId: String, searchQuery: String, pageSize: Int
) = dataSource.searchApi.searchCategoryWithSubcategory(
    categoryId = categoryId, searchQuery = searchQuery, pageSize = pageSize
)
