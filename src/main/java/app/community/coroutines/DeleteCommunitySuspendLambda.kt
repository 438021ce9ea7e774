/*
 * Deletes a community by id and returns the Result2 from safeApiCall as it is, with no mapping
 * step.
 */
package app.community.coroutines

import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.ThrowableToExceptionMapper
import app.community.network.deleteCommunity
import app.core.result.Result2
import app.network.safeApiCall

internal suspend fun deleteCommunity(
        repository: CommunityNetworkRepositoryImpl, communityId: String,
    ): Result2<Any> {
        // Unlike the other calls here, the error mapper is passed as a constructor reference
        // rather than as an object.
        val result =
            safeApiCall(
                {
                    (repository.remoteDataSource as CommunityNetworkDataSourceImpl).deleteCommunity(
                        communityId
                    )
                },
                ::ThrowableToExceptionMapper,
                null
            )

        return result
    }
