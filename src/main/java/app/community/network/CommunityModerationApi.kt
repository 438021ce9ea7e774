/*
 * Declares the Retrofit endpoint that reads one page of content reports for a community.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.data.network.models.PaginatedContentModerationDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CommunityModerationApi {
    /**
     * The communityId fills the path segment, and pageCursor is sent as a query parameter.
     */
    @GET("apis/communities/{communityId}/reports")
    suspend fun fetchContentReports(
        @Path("communityId") communityId: String,
        @Query("pageCursor") pageCursor: String
    ): Response<PaginatedContentModerationDto>
}
