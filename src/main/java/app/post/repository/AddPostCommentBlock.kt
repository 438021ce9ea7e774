/*
 * Posts a comment built from the given param and returns the server's reply as a Comment. The
 * network call runs inside safeApiCall with WrapAddPostCommentException, a success value is mapped
 * by the repository's commentMapper, and a failure is passed on with its error unchanged.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.AddPostCommentContinuation
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.WrapAddPostCommentException
import com.zalroria.coto.apis.post.domain.models.AddPostCommentParam
import com.zalroria.coto.domain.models.post.Comment

internal class AddPostCommentBlock(
    private val repository: PostPersonalizationNetworkRepository,
    private val param: AddPostCommentParam
) {
    suspend operator fun invoke(): Result2<Comment> {
        // The repository's data source must be a PostPersonalizationNetworkDataSourceImpl; any
        // other type throws ClassCastException here, before safeApiCall is entered.
        val dataSource = repository.dataSource as PostPersonalizationNetworkDataSourceImpl
        return when (val result = safeApiCall({ AddPostCommentContinuation(dataSource, param).invokeSuspend() }, WrapAddPostCommentException)) {
            is Result2.Success -> {
                Result2.Success(value = repository.commentMapper.map(result.value))
            }

            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
