package app.community.coroutines

import app.community.network.CancelJoinRequestContinuation
import app.community.network.CancelJoinRequestErrorMapper
import app.community.coroutines.CommunityNetworkDataSource
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.ApiResult
import app.network.safeApiCall
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.domain.models.community.Community
import community.mapping.CommunityMapper

/**
 * The receiver must be a CommunityNetworkDataSourceImpl; any other implementation makes the cast
 * throw ClassCastException.
 */
suspend fun CommunityNetworkDataSource.cancelCommunityJoinRequest(
    communityMapper: CommunityMapper,
    requestId: String
): ApiResult<Community> {
    val result: ApiResult<CommunityDto> = safeApiCall(
        CancelJoinRequestContinuation(this as CommunityNetworkDataSourceImpl, requestId, null),
        CancelJoinRequestErrorMapper,
        null
    )
    return when (result) {
        is ApiResult.Success -> {
            ApiResult.Success(result.value.let(communityMapper::toCommunity))
        }

        is ApiResult.Failure -> {
            // The failure is rebuilt for the Community result type, keeping the original error.
            ApiResult.factory.failure(result.error)
        }
    }
}
