/*
 * Expands a recommendations rail for a community one page at a time, passing the cursor and page
 * size to the feed API.
 */
package app.community.network

suspend fun PaginatedRecommendationsContinuation(
    dataSource: CommunityPersonalizationDataSourceImpl,
    communityId: String,
    pageCursor: String,
    pageSize: Int
) = dataSource.communityPersonalizationApi.expandRail(
    communityId,
    pageCursor,
    pageSize
)
