/*
 * On invoke, fetches a single post by its stored id through the data source's front-end API.
 */
package app.post.network

internal class GetPostCoroutine(
    private val dataSource: PostPersonalizationNetworkDataSourceImpl,
    private val postId: String
) {
    suspend operator fun invoke() = dataSource.postFrontEndApi.getPost(postId)
}
