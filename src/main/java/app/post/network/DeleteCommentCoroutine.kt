/*
 * Holds one comment id and deletes it through the personalization API when invoked.
 */
package app.post.network

internal class DeleteCommentCoroutine(
    private val dataSource: PostPersonalizationNetworkDataSourceImpl,
    private val commentId: String
) {
    suspend operator fun invoke() = dataSource.postPersonalizationApi.deleteComment(commentId)
}
