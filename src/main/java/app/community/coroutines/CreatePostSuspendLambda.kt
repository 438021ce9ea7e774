package app.community.coroutines

import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.CreatePostErrorMapper
import app.core.result.ApiResult
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.CreatePostRequestParams
import com.zalroria.coto.domain.models.post.Post

internal suspend fun createPost(
        repository: CommunityNetworkRepositoryImpl, params: CreatePostRequestParams,
    ): ApiResult<Post> {
        
        // The cast sits inside the lambda, so it runs only when safeApiCall invokes the block.
        val dtoFlow =
            safeApiCall(
                {
                    (repository.remoteDataSource as CommunityNetworkDataSourceImpl).createPost(params = params)
                },
                CreatePostErrorMapper,
                null
            )

        return when (dtoFlow) {
            is ApiResult.Success -> {
                // Mapping runs outside safeApiCall, so an exception from participationMapper
                // propagates to the caller.
                ApiResult.Success(repository.participationMapper.map(dtoFlow.value))
            }

            is ApiResult.Failure -> {
                // Rewraps the failure to change its type to Post; the error is passed on
                // unchanged.
                ApiResult.failure(dtoFlow.error)
            }
        }
    }
