/*
 * Fetches a single community by id and converts the response with the repository's
 * communityDtoMapper. The request runs inside safeApiCall with CommunityByIdErrorMapper, and a
 * failure carries its error through.
 */
package app.community.coroutines

import app.community.network.CommunityByIdErrorMapper
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.domain.models.community.Community

internal suspend fun getCommunityById(
        repository: CommunityNetworkRepositoryImpl, communityId: String
    ): Result2<Community?> {
        val result =
            safeApiCall(
                {
                    (repository.remoteDataSource as CommunityNetworkDataSourceImpl).getCommunityById(
                        communityId
                    )
                },
                CommunityByIdErrorMapper,
                null
            )
        // The declared result type allows a success to hold a null Community.
        return when (result) {
            is Result2.Success -> {
                val community = repository.communityDtoMapper.toCommunity(result.value)
                Result2.Success(community)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }

    }
