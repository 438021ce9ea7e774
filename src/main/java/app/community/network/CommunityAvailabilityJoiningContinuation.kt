/*
 * Asks the data source's community API for joining availability and returns its result unchanged.
 */
package app.community.network

suspend fun CommunityAvailabilityJoiningContinuation(
    dataSource: CommunityNetworkDataSourceImpl
) = dataSource.communityApi.getAvailabilityJoining()
