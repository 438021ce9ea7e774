package app.community.network

/**
 * The raw Response is returned unchecked, which leaves status handling to callers.
 */
internal suspend fun totalUnreadPostCountContinuation(
    dataSource: CommunityNetworkDataSourceImpl
) = dataSource.communityApi.getTotalUnreadPostCount()
