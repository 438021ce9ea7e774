/*
 * Asks the community API to update a channel's last-content-consumed timestamp, given the channel
 * id.
 */
package app.community.network

suspend fun UpdateContentConsumedTimestampContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    channelId: String
) = dataSource.communityApi.updateLastContentConsumedTimestamp(channelId)
