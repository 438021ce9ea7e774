package app.community.network

// CommunityNetworkDataSourceImpl.validateCommunity suspend body.
class ValidateCommunityContinuation(
    private val dataSource: CommunityNetworkDataSourceImpl,
    private val communityId: String,
) {
    /**
     * Forwards communityId unchanged and returns the API response without mapping it.
     */
    suspend fun invoke(): ApiResponse<CommunityValidationResponseDto> =
        dataSource.communityApi.validateCommunity(communityId)
}
