/*
 * Likes or unlikes a post: with(param) exposes postId, communityId and doLike, and doLike is
 * wrapped in LikeOrUnlikeRequestBody for likePost.
 */
package app.post.network

import com.zalroria.coto.apis.post.data.network.models.LikeOrUnlikeRequestBody
import com.zalroria.coto.apis.post.domain.models.LikeOrUnlikePostParam

class UpdateLikeUnlikePostContinuation(
    val source: PostPersonalizationNetworkDataSourceImpl,
    val param: LikeOrUnlikePostParam,
) {

    suspend fun invokeSuspend() = with(param) {
        with(source.postPersonalizationApi) {
            // Named arguments keep postId bound to the postid path slot whatever the parameter
            // order.
            likePost(
                postid = postId,
                communityId = communityId,
                body = LikeOrUnlikeRequestBody(doLike)
            )
        }
    }
}
