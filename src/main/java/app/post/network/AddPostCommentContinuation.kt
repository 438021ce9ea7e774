/*
 * Sends one add-comment request: invokeSuspend unpacks the post id, community id and request body
 * from the param and passes them to addComment, returning the Response unchanged.
 */
package app.post.network

import com.zalroria.coto.apis.post.domain.models.AddPostCommentParam

class AddPostCommentContinuation(
    val source: PostPersonalizationNetworkDataSourceImpl,
    val param: AddPostCommentParam,
) {

    suspend fun invokeSuspend() = with(param) {
        with(source.postPersonalizationApi) {
            addComment(
                postId = postId,
                communityId = communityId,
                addPostCommentRequest = addPostCommentRequest,
            )
        }
    }
}
