package app.community.network

/**
 * The result is Response<Unit>, so only its status shows whether acceptance succeeded.
 */
internal suspend fun acceptOwnerRequestContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    communityId: String
) = dataSource.communityApi.acceptOwnerRequest(
    communityId = communityId
)
