/*
 * Fetches one page of a post's comments and tags each comment's owner type. invoke first resolves
 * the signed-in user id from the use case's provider. It then runs GetPostCommentsBlock on the
 * repository's IO dispatcher with the community id, post id and page cursor, and passes the result
 * to setCommentOwnerType with that id and the community owner id.
 */
package post

import app.core.result.Result2
import app.post.repository.GetPostCommentsBlock
import app.post.repository.PostPersonalizationNetworkRepository
import com.zalroria.coto.apis.post.domain.models.GetPostCommentsParam
import com.zalroria.coto.apis.post.domain.models.setCommentOwnerType
import kotlinx.coroutines.withContext

class GetPostCommentsInvoke2(
    private val useCase: GetPostCommentsUseCase,
    private val param: GetPostCommentsParam
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(): Any? {
        // A failed id lookup becomes an empty string, which is then passed on to
        // setCommentOwnerType.
        val loggedInUserId: String = useCase.userIdProvider.invoke().let { result ->
            when (result) {
                is Result2.Success -> result.value
                is Result2.Failure -> ""
            }
        }
        return with(useCase.repository as PostPersonalizationNetworkRepository) {
            val postComments = withContext(this.dispatcherProvider.io) {
                GetPostCommentsBlock(
                    this@with,
                    this@GetPostCommentsInvoke2.param.communityId,
                    this@GetPostCommentsInvoke2.param.postId,
                    this@GetPostCommentsInvoke2.param.pageCursor,
                ).invoke()
            }
            // The value of setCommentOwnerType is what invoke returns, typed only as Any?.
            postComments.setCommentOwnerType(loggedInUserId, this@GetPostCommentsInvoke2.param.communityOwnerId)
        }
    }
}
