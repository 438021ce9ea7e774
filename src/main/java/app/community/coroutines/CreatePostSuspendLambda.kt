/*
 * Creates a post through the community network data source and returns it as a domain Post. The
 * request runs inside safeApiCall with CreatePostErrorMapper, and the resulting Result2 is split:
 * a success is mapped by postMapper and rewrapped, while a failure passes its error on unchanged.
 */
package app.community.coroutines

import app.community.network.CommunityNetworkDataSourceImpl
import app.community.network.CreatePostErrorMapper
import app.community.network.createPost
import app.core.result.Result2
import app.post.mapper.PostMapper
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.CreatePostRequestParams
import com.zalroria.coto.domain.models.post.Post

internal suspend fun createPost(
        repository: CommunityNetworkRepositoryImpl, postMapper: PostMapper, params: CreatePostRequestParams,
    ): Result2<Post> {
        
        // The cast requires remoteDataSource to be a CommunityNetworkDataSourceImpl, because
        // createPost is called on that class.
        val dtoFlow =
            safeApiCall(
                {
                    (repository.remoteDataSource as CommunityNetworkDataSourceImpl).createPost(createPostParams = params)
                },
                CreatePostErrorMapper,
                null
            )

        return when (dtoFlow) {
            is Result2.Success -> {
                // Mapping runs outside safeApiCall, so an exception from postMapper propagates to
                // the caller.
                Result2.Success(postMapper.map(dtoFlow.value))
            }

            is Result2.Failure -> {
                Result2.failure(dtoFlow.error)
            }
        }
    }
