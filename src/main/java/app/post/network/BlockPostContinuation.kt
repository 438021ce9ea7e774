/*
 * Blocks a post by wrapping its id in a BlockPostRequestBody for blockPost, whose Response has no
 * parsed body.
 */
package app.post.network

import com.zalroria.coto.apis.post.domain.models.BlockPostRequestBody

class BlockPostContinuation(
    val source: PostPersonalizationNetworkDataSourceImpl,
    val postId: String,
) {

    suspend fun invokeSuspend() = with(source.postPersonalizationApi) {
        blockPost(BlockPostRequestBody(postId))
    }
}
