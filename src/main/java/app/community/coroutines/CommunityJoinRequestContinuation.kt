/*
 * Sends a request to join a community and maps the returned community record into a domain
 * Community. The request runs through safeApiCall with JoinRequestErrorMapper, and a failure is
 * rebuilt as a new Result2 failure with the same error, so the DTO type never reaches the caller.
 */
package app.community.coroutines

import app.community.coroutines.CommunityNetworkDataSource
import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.JoinRequestErrorMapper
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.CommunityJoinRequestQueryType
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.domain.models.community.Community
import community.mapping.CommunityMapper

suspend fun CommunityNetworkDataSource.communityJoinRequest(
    communityMapper: CommunityMapper,
    communityId: String,
    action: String,
    communitySearchQueryType: CommunityJoinRequestQueryType
): Result2<Community?> {
    // communityId, action and the query type are forwarded to requestToJoin in the order received,
    // after casting the receiver to CommunityNetworkDataSourceImpl.
    val result: Result2<CommunityDto> = safeApiCall(
        { (this as CommunityNetworkDataSourceImpl).requestToJoin(communityId, action, communitySearchQueryType) },
        JoinRequestErrorMapper,
        null
    )
    return when (result) {
        is Result2.Success -> {
            Result2.Success(result.value.let(communityMapper::toCommunity))
        }

        is Result2.Failure -> {
          Result2.failure(result.error)
        }
    }
}
