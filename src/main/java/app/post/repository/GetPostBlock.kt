package app.post.repository

import app.core.result.Result
import app.network.safeApiCall
import app.post.network.GetPostCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForGetPost
import com.zalroria.coto.domain.models.post.Post

/**
 * Loads a single post by id.
 */
internal class GetPostBlock(
    private val repository: PostPersonalizationNetworkRepositoryImpl,
    private val postId: String
) {

    suspend operator fun invoke(): Result<Post> {
        val dataSource = repository.dataSource as PostPersonalizationNetworkDataSourceImpl
        return when (val result = safeApiCall(
            GetPostCoroutine(
                dataSource = dataSource,
                postId = postId
            ),
            ThrowableWrapperForGetPost,
            null
        )) {
            is Result.Success -> {
                // The response is mapped through the repository's sessionStore.
                Result.Success(value = (repository.sessionStore).map(result.value))
            }

            is Result.Failure -> {
                // The error is passed on unchanged, so callers see the failure from the data
                // source.
                Result.factory.failure(result.error)
            }
        }
    }
}
