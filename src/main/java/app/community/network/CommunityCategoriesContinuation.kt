/*
 * Fetches a community's categories for a numeric timestamp through the data source's community
 * API.
 */
package app.community.network

suspend fun CommunityCategoriesContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    communityId: String,
    timestamp: Int
) = dataSource.communityApi.getCategories(communityId, timestamp)
