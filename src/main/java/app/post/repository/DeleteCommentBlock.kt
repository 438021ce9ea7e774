/*
 * Deletes one comment by id through the network data source and turns the response DTO into a
 * DeleteCommentResponse. The call goes through safeApiCall with
 * ThrowableWrapperForDeleteComment.WRAPPER; only the success branch builds a new value, while a
 * failure keeps its original error.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.DeleteCommentCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForDeleteComment
import com.zalroria.coto.apis.post.data.network.models.DeleteCommentResponseDto
import com.zalroria.coto.apis.post.domain.models.DeleteCommentResponse

internal class DeleteCommentBlock(
    private val repository: PostPersonalizationNetworkRepository,
    private val commentId: String
) {
    suspend operator fun invoke(): Result2<DeleteCommentResponse> {
        // This cast throws ClassCastException for any other data source type, and because it sits
        // outside safeApiCall that exception is not turned into a Failure.
        val dataSource = repository.dataSource as PostPersonalizationNetworkDataSourceImpl
        return when (val result = safeApiCall({ DeleteCommentCoroutine(dataSource, commentId).invoke() }, ThrowableWrapperForDeleteComment.WRAPPER)) {
            is Result2.Success -> {
                val dto: DeleteCommentResponseDto = result.value
                // A null status or message becomes an empty string, so a DTO with both fields
                // missing yields DeleteCommentResponse("", "").
                Result2.Success(value = DeleteCommentResponse(dto.status ?: "", dto.message ?: ""))
            }
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
