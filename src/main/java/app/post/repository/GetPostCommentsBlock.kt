/*
 * Loads a page of comments for a post, optionally anchored at a comment id and a page cursor, and
 * builds a PostComments from the response. Nullable inputs become empty strings before
 * GetPostCommentsCoroutine runs inside safeApiCall. On success every missing field gets a default
 * and each comment goes through the repository's postDataMapper.commentMapper.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.GetPostCommentsCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForGetPostComments
import com.zalroria.coto.apis.post.data.network.models.PostCommentsDto
import com.zalroria.coto.apis.post.domain.models.PostComments

internal class GetPostCommentsBlock(
    private val repository: PostPersonalizationNetworkRepository,
    private val postId: String,
    private val commentId: String?,
    private val pageCursor: String?
) {
    suspend operator fun invoke(): Result2<PostComments> {
        val dataSource = repository.dataSource as PostPersonalizationNetworkDataSourceImpl
        // commentId and pageCursor pass through orEmpty, so a call with commentId null and
        // pageCursor "abc" sends ("", "abc"); the cast before it throws ClassCastException for any
        // other data source type.
        return when (val result = safeApiCall({ GetPostCommentsCoroutine(dataSource, postId, commentId.orEmpty(), pageCursor.orEmpty()).invoke() }, ThrowableWrapperForGetPostComments.WRAPPER)) {
            is Result2.Success -> {
                val dto: PostCommentsDto = result.value
                // The mapper is read once from the repository and reused for every comment entry;
                // PostComments takes its arguments by position, so their order must match its
                // constructor.
                val mapper = repository.postDataMapper
                // Null entries and entries that map to null are skipped
                val comments = PostComments(
                    dto.currentPage ?: 0,
                    dto.id ?: "",
                    dto.msg ?: "",
                    dto.nextPageCursor ?: "",
                    dto.previousPageCursor ?: "",
                    dto.comments?.mapNotNull { comment -> comment?.let { mapper.commentMapper.map(it) } }
                        ?: emptyList()
                )
                Result2.Success(value = comments)
            }
            is Result2.Failure -> Result2.failure(result.error)
        }

    }
}
