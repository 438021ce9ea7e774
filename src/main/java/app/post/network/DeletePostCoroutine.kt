/*
 * On invoke, passes the stored post id and user id to the personalization API's deletePost.
 */
package app.post.network

internal class DeletePostCoroutine(
    private val dataSource: PostPersonalizationNetworkDataSourceImpl,
    private val postId: String,
    private val userId: String
) {
    suspend operator fun invoke() = dataSource.postPersonalizationApi.deletePost(postId,userId)
}
