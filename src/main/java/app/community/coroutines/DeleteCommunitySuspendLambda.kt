package app.community.coroutines

import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.ThrowableToExceptionMapper
import app.core.result.ApiResult
import app.network.safeApiCall

internal suspend fun deleteCommunity(
        repository: CommunityNetworkRepositoryImpl, communityId: String,
    ): ApiResult<Unit?> {
        // Uses the generic ThrowableToExceptionMapper instead of an endpoint-specific error
        // mapper.
        val result =
            safeApiCall(
                {
                    (repository.remoteDataSource as CommunityNetworkDataSourceImpl).deleteCommunity(
                        communityId
                    )
                },
                ThrowableToExceptionMapper,
                null
            )

        // Returned as is: there is no body to map.
        return result
    }
