/*
 * Fetches one page of a post's likers, forwarding the stored community id, post id, page size and
 * cursor to getLikedByUsers.
 */
package app.post.network

class GetLikesOfPostContinuation(
    val source: LikesOfPostDataSourceImpl,
    val communityId: String,
    val postId: String,
    val limit: Int,
    val pageCursor: String,
) {

    suspend fun invokeSuspend() = with(source.homePersonalizationApi) {
        getLikedByUsers(communityId = communityId, postId = postId, limit = limit, pageCursor = pageCursor)
    }
}
