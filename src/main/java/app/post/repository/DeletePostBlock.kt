/*
 * Deletes a post by id, sending the given reason along, and returns the resulting status.
 * safeApiCall runs DeletePostCoroutine with ThrowableWrapperForDeletePost.WRAPPER, and a success
 * value is converted by the repository's likeStatusMapper into a PostStatusResponse.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.DeletePostCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForDeletePost
import app.report.mapper.PostStatusMapper
import com.zalroria.coto.apis.post.domain.models.PostStatusResponse

internal class DeletePostBlock(
    private val repository: PostPersonalizationNetworkRepository,
    private val postId: String,
    private val reason: String
) {
    suspend operator fun invoke(): Result2<PostStatusResponse> {
        // The cast throws ClassCastException unless the data source is
        // PostPersonalizationNetworkDataSourceImpl, and it runs before safeApiCall.
        val dataSource = repository.dataSource as PostPersonalizationNetworkDataSourceImpl
        return when (val result = safeApiCall({ DeletePostCoroutine(dataSource, postId, reason).invoke() }, ThrowableWrapperForDeletePost.WRAPPER)) {
            is Result2.Success -> Result2.Success(value = repository.likeStatusMapper.map(result.value))
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
