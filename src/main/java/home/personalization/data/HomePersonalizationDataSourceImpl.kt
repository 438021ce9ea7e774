/*
 * Implements the data source by wrapping each API request as a no-argument suspend function
 * reference. Each reference is passed to safeApiCall, which produces a Result2, and the public
 * homePersonalizationApi field is what the wrapper classes call through.
 */
package home.personalization.data

import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connectionrecomendations.ConnectionsForYouResponseDto
import com.zalroria.coto.data.models.feed.FeedDto
import javax.inject.Inject

class HomePersonalizationDataSourceImpl @Inject constructor(
    val homePersonalizationApi: HomePersonalizationApi,
) : HomePersonalizationDataSource {
    /**
     * The second argument { it } is an identity mapper, so the Result2 carries the same DTO type
     * that the API returns.
     */
    override suspend fun getHomeFeed(limit: Int, pageCursor: String?): Result2<FeedDto> =
        safeApiCall(HomeFeedSuspendLambda(this, limit, pageCursor)::invoke, { it })

    override suspend fun getConnectionsList(id: String, pageCursor: String?): Result2<ConnectionsForYouResponseDto> =
        safeApiCall(ConnectionsRailSuspendLambda(this, id, pageCursor)::invoke, { it })
}
