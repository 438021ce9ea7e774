/*
 * Blocks a comment by wrapping its id in a BlockCommentRequestBody for blockComment, whose
 * Response has no parsed body.
 */
package app.post.network

import com.zalroria.coto.apis.post.domain.models.BlockCommentRequestBody

class BlockCommentContinuation(
    val source: PostPersonalizationNetworkDataSourceImpl,
    val commentId: String,
) {

    suspend fun invokeSuspend() = with(source.postPersonalizationApi) {
        blockComment(BlockCommentRequestBody(commentId))
    }
}
