/*
 * On invoke, requests the share link for the stored post id from the front-end API.
 */
package app.post.network

internal class GetPostShareLinkCoroutine(
    private val dataSource: PostPersonalizationNetworkDataSourceImpl,
    private val postId: String
) {
    suspend operator fun invoke() = dataSource.postFrontEndApi.getShareLink(postId)
}
