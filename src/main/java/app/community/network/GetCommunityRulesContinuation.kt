package app.community.network

// CommunityNetworkDataSourceImpl.getCommunityRules suspend body.
class GetCommunityRulesContinuation(
    private val dataSource: CommunityNetworkDataSourceImpl,
    private val communityId: String,
) {
    /**
     * Forwards communityId unchanged; the ApiResponse reaches the caller without any mapping.
     */
    suspend fun invoke(): ApiResponse<CommunityRulesDto> =
        dataSource.communityApi.getCommunityRules(communityId)
}
