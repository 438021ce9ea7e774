/*
 * On invoke, fetches one page of a post's comments, passing the stored post id, cursor and limit
 * strings to getAllComments.
 */
package app.post.network

internal class GetPostCommentsCoroutine(
    private val dataSource: PostPersonalizationNetworkDataSourceImpl,
    private val postId: String,
    private val cursor: String,
    private val limit: String
) {
    suspend operator fun invoke() = dataSource.postPersonalizationApi.getAllComments(postId, cursor, limit)
}
