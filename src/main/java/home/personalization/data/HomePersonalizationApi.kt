/*
 * Declares two GET recommendation endpoints that return Retrofit Response wrappers, so the caller
 * can check the status and the body itself.
 */
package home.personalization.data

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connectionrecomendations.ConnectionsForYouResponseDto
import com.zalroria.coto.data.models.feed.FeedDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface HomePersonalizationApi {

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so a null
     * pageCursor sends no cursor.
     */
    @GET("recommendation/expand/rail")
    suspend fun getExpandedConnections(
        @Query("id") id: String,
        @Query("pageCursor") pageCursor: String?
    ): Response<ConnectionsForYouResponseDto>

    @GET("recommendation/discovery/home")
    suspend fun getHomeDiscovery(
        @Query("limit") limit: Int,
        @Query("pageCursor") pageCursor: String?
    ): Response<FeedDto>
}
