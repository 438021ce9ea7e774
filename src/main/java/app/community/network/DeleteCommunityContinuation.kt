/*
 * Deletes a community by id through communityApi.deleteCommunity.
 */
package app.community.network

internal suspend fun CommunityNetworkDataSourceImpl.deleteCommunity(communityId: String) =
    communityApi.deleteCommunity(communityId)
