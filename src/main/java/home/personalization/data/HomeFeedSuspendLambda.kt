/*
 * Binds a page size and an optional cursor to the data source, so the home-discovery request
 * becomes a no-argument suspend call.
 */
package home.personalization.data

import com.zalroria.coto.data.models.feed.FeedDto
import retrofit2.Response

class HomeFeedSuspendLambda(
    private val dataSource: HomePersonalizationDataSourceImpl,
    private val limit: Int,
    private val pageCursor: String?
) {
    suspend operator fun invoke(): Response<FeedDto> {
        return dataSource.homePersonalizationApi.getHomeDiscovery(limit, pageCursor)
    }
}
