/*
 * Holds a community id and the data source for one rules request; invoke calls
 * CommunityApi.getCommunityRules and returns its Retrofit response as is.
 */
package app.community.network

import retrofit2.Response

import com.zalroria.coto.apis.community.main.data.network.models.CommunityRulesDto

// CommunityNetworkDataSourceImpl.getCommunityRules suspend body.
class GetCommunityRulesContinuation(
    private val dataSource: CommunityNetworkDataSourceImpl,
    private val communityId: String,
) {
    suspend fun invoke(): Response<CommunityRulesDto> =
        dataSource.communityApi.getCommunityRules(communityId)
}
