/*
 * Declares the Retrofit endpoint that lists the users who liked a post.
 */
package app.post.network

import com.zalroria.coto.data.models.likesofpost.LikesOfPostDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LikesOfPostApi {

    /**
     * Both ids fill path slots while limit and pageCursor go in the query string, so each call
     * asks for one page whose size and cursor the caller chooses.
     */
    @GET(value = "apis/communities/{communityId}/posts/{postId}/liked_by_users")
    suspend fun getLikedByUsers(
        @Path("communityId") communityId: String,
        @Path("postId") postId: String,
        @Query("limit") limit: Int,
        @Query("pageCursor") pageCursor: String,
    ): Response<LikesOfPostDto>
}
