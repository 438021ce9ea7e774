/*
 * Declares two GET endpoints keyed only by post id: one loads the post, the other its share link.
 */
package app.post.network

import com.zalroria.coto.data.models.ShareLinkDto
import com.zalroria.coto.data.models.post.PostDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface PostFrontEndApi {

    /**
     * These paths start with api/, not the apis/ prefix the personalization endpoints use.
     */
    @GET(value = "api/communities/posts/{postId}")
    suspend fun getPost(@Path("postId") postId: String): Response<PostDto>

    @GET(value = "api/posts/{postId}/share-link")
    suspend fun getShareLink(@Path("postId") postId: String): Response<ShareLinkDto>
}
