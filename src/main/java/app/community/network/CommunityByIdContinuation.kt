/*
 * Fetches a single community by its id through the data source's community API.
 */
package app.community.network

suspend fun CommunityByIdContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    communityId: String
) = dataSource.communityApi.getCommunity(communityId)
