package app.community.coroutines

import app.community.network.CommunityJoinRequestContinuation
import app.community.coroutines.CommunityNetworkDataSource
import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.JoinRequestErrorMapper
import app.core.result.ApiResult
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.CommunityJoinRequestQueryType
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.domain.models.community.Community
import community.mapping.CommunityMapper

/**
 * action and communitySearchQueryType are forwarded unchanged, and the community returned is the
 * response mapped by communityMapper. The receiver must be a CommunityNetworkDataSourceImpl, or
 * the cast throws ClassCastException.
 */
suspend fun CommunityNetworkDataSource.communityJoinRequest(
    communityMapper: CommunityMapper,
    communityId: String,
    action: String,
    communitySearchQueryType: CommunityJoinRequestQueryType
): ApiResult<Community> {
    val result: ApiResult<CommunityDto> = safeApiCall(
        CommunityJoinRequestContinuation(
            this as CommunityNetworkDataSourceImpl,
            communityId,
            action,
            communitySearchQueryType,
            null
        ),
        JoinRequestErrorMapper,
        null
    )
    return when (result) {
        is ApiResult.Success -> {
            ApiResult.Success(result.value.let(communityMapper::toCommunity))
        }

        is ApiResult.Failure -> {
          // The original error is kept.
          ApiResult.factory.failure(result.error)
        }
    }
}
