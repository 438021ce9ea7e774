package app.post.repository

import app.core.result.Result
import app.network.safeApiCall
import app.post.network.AddPostCommentContinuation
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForAddPostComment
import com.zalroria.coto.apis.post.domain.models.AddPostCommentParam
import com.zalroria.coto.domain.models.post.Comment

/**
 * Sends one comment built from param and returns the response mapped to a Comment.
 */
internal class AddPostCommentBlock(
    private val repository: PostPersonalizationNetworkRepositoryImpl,
    private val param: AddPostCommentParam
) {
    suspend operator fun invoke(): Result<Comment> {
        // This requires the repository's dataSource to be a
        // PostPersonalizationNetworkDataSourceImpl.
        val dataSource = repository.dataSource as PostPersonalizationNetworkDataSourceImpl
        return when (val result = safeApiCall(
            AddPostCommentContinuation(dataSource = dataSource, param = param),
            ThrowableWrapperForAddPostComment,
            null
        )) {
            is Result.Success -> {
                // Only a success is mapped, through preferencesStore. A failure keeps its original
                // error.
                Result.Success(value = (repository.preferencesStore).map(result.value))
            }

            is Result.Failure -> Result.factory.failure(result.error)
        }
    }
}
