/*
 * Cancels a pending community join request and turns the returned community record into a domain
 * Community. The network call runs inside safeApiCall with a cancel-specific error mapper, so
 * errors reach the caller as a Result2 failure carrying the same error.
 */
package app.community.coroutines

import app.community.network.CancelJoinRequestErrorMapper
import app.community.coroutines.CommunityNetworkDataSource
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.domain.models.community.Community
import community.mapping.CommunityMapper

suspend fun CommunityNetworkDataSource.cancelCommunityJoinRequest(
    communityMapper: CommunityMapper,
    requestId: String
): Result2<Community?> {
    // The receiver must be a CommunityNetworkDataSourceImpl, because the request is made on it
    // after a cast.
    val result: Result2<CommunityDto> = safeApiCall(
        { (this as CommunityNetworkDataSourceImpl).cancelJoinRequest(requestId) },
        CancelJoinRequestErrorMapper,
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
