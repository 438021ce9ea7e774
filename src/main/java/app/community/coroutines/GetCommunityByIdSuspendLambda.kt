package app.community.coroutines

import app.community.network.CommunityByIdErrorMapper
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.ApiResult
import app.network.safeApiCall
import com.zalroria.coto.domain.models.community.Community

internal suspend fun getCommunityById(
        repository: CommunityNetworkRepositoryImpl, communityId: String
    ): ApiResult<Community> {
        // The cast runs inside the guarded lambda; communityId is passed through without checks.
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
        return when (result) {
            is ApiResult.Success -> {
                // Uses communityDtoMapper; an exception here is outside safeApiCall and
                // propagates.
                val community = repository.communityDtoMapper.toCommunity(result.value)
                ApiResult.Success(community)
            }

            is ApiResult.Failure -> ApiResult.failure(result.error)
        }

    }
