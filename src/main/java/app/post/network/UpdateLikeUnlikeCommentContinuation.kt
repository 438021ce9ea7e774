/*
 * Likes or unlikes a comment through one endpoint: the param's doLike goes into
 * LikeOrUnlikeRequestBody, so both actions hit the same URL.
 */
package app.post.network

import com.zalroria.coto.apis.post.data.network.models.LikeOrUnlikeRequestBody
import com.zalroria.coto.apis.post.domain.models.LikeOrUnlikeCommentParam

class UpdateLikeUnlikeCommentContinuation(
    val source: PostPersonalizationNetworkDataSourceImpl,
    val param: LikeOrUnlikeCommentParam,
) {

    suspend fun invokeSuspend() = with(param) {
        with(source.postPersonalizationApi) {
            likeComment(commentId, LikeOrUnlikeRequestBody(doLike))
        }

    }
}
