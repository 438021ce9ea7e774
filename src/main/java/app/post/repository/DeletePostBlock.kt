package app.post.repository

import app.core.result.Result
import app.network.safeApiCall
import app.post.network.DeletePostCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForDeletePost
import app.report.mapper.PostStatusMapper
import com.zalroria.coto.apis.post.domain.models.PostStatusResponse

/**
 * Deletes a post, sending the reason with the request, and returns the resulting status.
 */
internal class DeletePostBlock(
    private val repository: PostPersonalizationNetworkRepositoryImpl,
    private val postId: String,
    private val reason: String
) {
    suspend operator fun invoke(): Result<PostStatusResponse> {
        // This requires the repository's dataSource to be a
        // PostPersonalizationNetworkDataSourceImpl.
        val dataSource = repository.dataSource as PostPersonalizationNetworkDataSourceImpl
        // PostStatusMapper is applied only on success. A failure keeps its original error.
        return when (val result = safeApiCall(
            DeletePostCoroutine(dataSource = dataSource, postId = postId, reason = reason),
            ThrowableWrapperForDeletePost,
            null
        )) {
            is Result.Success -> Result.Success(value = PostStatusMapper.map(result.value))
            is Result.Failure -> Result.factory.failure(result.error)
        }
    }
}
